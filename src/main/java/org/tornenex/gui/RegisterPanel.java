package org.tornenex.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.tornenex.heatmap.Application;

/**
 * The registration form shown at the first start. Registering with a name and an email address
 * records, in the preferences node of this class, the details and
 * <code>&lt;application name&gt;.registered</code>, then tells the given listener.
 */
public class RegisterPanel extends JPanel {

    private JTextField nameField = new JTextField(25);
    private JTextField emailField = new JTextField(25);
    private JTextField organizationField = new JTextField(25);

    /**
     * @param listener told once the registration is recorded
     */
    public RegisterPanel(final ActionListener listener) {
        nameField.setName("name");
        emailField.setName("email");
        organizationField.setName("organization");
        final JButton registerButton = new JButton("Register");
        registerButton.setName("register");
        registerButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (register()) {
                    listener.actionPerformed(new ActionEvent(RegisterPanel.this, ActionEvent.ACTION_PERFORMED,
                            "register"));
                }
            }
        });

        setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        setLayout(new FormLayout(UIUtil.createColumnStringForTwoColumnFormLayout(),
                UIUtil.createRowStringForFormLayout(6)));
        CellConstraints cc = new CellConstraints();
        add(new JLabel("Please register to use " + Application.getName() + "."), cc.xyw(1, 1, 3));
        add(new JLabel("Name"), cc.xy(1, 3));
        add(nameField, cc.xy(3, 3));
        add(new JLabel("Email"), cc.xy(1, 5));
        add(emailField, cc.xy(3, 5));
        add(new JLabel("Organization"), cc.xy(1, 7));
        add(organizationField, cc.xy(3, 7));
        add(new JLabel("Name and email are required."), cc.xyw(1, 9, 3));
        add(UIUtil.buildOKBar(registerButton), cc.xyw(1, 11, 3));
    }

    /**
     * Records the registration when the form is complete; otherwise says what is missing.
     *
     * @return whether the registration was recorded
     */
    private boolean register() {
        String name = nameField.getText().trim();
        String email = emailField.getText().trim();
        if (name.equals("")) {
            UIUtil.showErrorDialog(this, "Please enter your name.");
            return false;
        }
        int at = email.indexOf('@');
        if (at <= 0 || at == email.length() - 1) {
            UIUtil.showErrorDialog(this, "Please enter a valid email address.");
            return false;
        }
        String key = Application.getName();
        Preferences p = Preferences.userNodeForPackage(RegisterPanel.class);
        p.put(key + ".name", name);
        p.put(key + ".email", email);
        p.put(key + ".organization", organizationField.getText().trim());
        p.putBoolean(key + ".registered", true);
        try {
            p.flush();
        } catch (BackingStoreException x) {
            // the preferences are written again when the program ends
        }
        return true;
    }
}
