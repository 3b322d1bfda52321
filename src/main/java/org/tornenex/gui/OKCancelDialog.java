package org.tornenex.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import org.tornenex.heatmap.Application;

/**
 * A modal dialog with a description on top, the content of getContent() in the centre and OK and
 * Cancel buttons below. The dialog is built the first time it is needed and kept, so its content
 * keeps what was entered. OK calls ok() and closes the dialog; when ok() throws, the dialog stays
 * open so the input can be corrected.
 */
public abstract class OKCancelDialog {

    private String title;
    private String description;
    private Component parent;
    private String okText;
    private JDialog dialog;

    /**
     * @param title       the dialog title
     * @param description text shown above the content, or null
     * @param parent      the component the dialog belongs to, or null for the current frame
     */
    public OKCancelDialog(String title, String description, Component parent) {
        this(title, description, parent, "OK");
    }

    /**
     * @param okText the label of the OK button
     */
    public OKCancelDialog(String title, String description, Component parent, String okText) {
        this.title = title;
        this.description = description;
        this.parent = parent;
        this.okText = okText;
    }

    /**
     * @return the component shown in the centre of the dialog.
     */
    protected abstract JComponent getContent();

    /**
     * Called when OK is pressed, before the dialog closes.
     */
    protected abstract void ok();

    /**
     * Adds the panel holding the OK and Cancel buttons to the dialog, at the bottom.
     */
    protected void addButtonPanel(JPanel btnPanel) {
        getDialog().getContentPane().add(btnPanel, BorderLayout.SOUTH);
    }

    public JDialog getDialog() {
        if (dialog == null) {
            createDialog();
        }
        return dialog;
    }

    /**
     * Shows the dialog and waits until it is closed.
     */
    public void show() {
        getDialog().setVisible(true);
    }

    private void createDialog() {
        dialog = PositionedDialog.createInstance(parent != null ? parent : Application.getCurrentFrame());
        dialog.setTitle(title);
        dialog.setModal(true);
        dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        dialog.getContentPane().setLayout(new BorderLayout());
        if (description != null) {
            // Wrapped, so that a long description doesn't widen the dialog past the screen.
            JTextArea label = new JTextArea(description, 0, 60);
            label.setLineWrap(true);
            label.setWrapStyleWord(true);
            label.setEditable(false);
            label.setOpaque(false);
            label.setFont(UIManager.getFont("Label.font"));
            label.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
            dialog.getContentPane().add(label, BorderLayout.NORTH);
        }
        dialog.getContentPane().add(getContent(), BorderLayout.CENTER);

        JButton okButton = new JButton(okText);
        JButton cancelButton = new JButton("Cancel");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    ok();
                } catch (RuntimeException x) {
                    // ok() has told the user what is wrong
                    return;
                }
                dialog.setVisible(false);
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.setVisible(false);
            }
        });
        dialog.getRootPane().setDefaultButton(okButton);
        addButtonPanel(UIUtil.buildOKCancelBar(okButton, cancelButton));
        UIUtil.pack(dialog);
    }
}
