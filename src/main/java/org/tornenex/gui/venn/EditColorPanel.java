/*
 * Shows a small color swatch next to an Edit button. The button opens a color chooser seeded with
 * the swatch's color, and a confirmed pick updates the swatch and notifies registered
 * ActionListeners. The swatch's background is the only color state; getColor reads it and setColor
 * writes it.
 */
package org.tornenex.gui.venn;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.tornenex.gui.ActionListenerHelper;
import org.tornenex.gui.UIUtil;

@SuppressWarnings("serial")
public class EditColorPanel extends JPanel {

    private final JComponent colorPanel;
    /**
     * Stores listeners in the listenerList that JPanel inherits from JComponent.
     */
    private ActionListenerHelper actionListenerHelper = new ActionListenerHelper();

    public EditColorPanel() {
        colorPanel = createColorPanel();
        final JButton editBtn = new JButton("Edit\u2026");
        editBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                final Color c =
                    JColorChooser.showDialog(UIUtil.getWindowForComponent(EditColorPanel.this), "Choose Color", colorPanel.getBackground());
                // JColorChooser.showDialog returns null on cancel, so cancelling neither changes
                // the swatch nor fires an event.
                if (c != null) {
                    setColor(c);
                    // Passes this panel as the event source; EditColorDialog casts the source back
                    // to EditColorPanel to tell which color changed.
                    actionListenerHelper.fireActionPerformed(listenerList, EditColorPanel.this, e);
                }
            }
        });
        setLayout(new FormLayout("pref, 4dlu, pref", "pref"));
        CellConstraints cc = new CellConstraints();
        add(colorPanel, cc.xy(1, 1));
        add(editBtn, cc.xy(3, 1));
    }


    public void addActionListener(ActionListener l) {
        actionListenerHelper.addActionListener(listenerList, l);
    }

    public void removeActionListener(ActionListener l) {
        actionListenerHelper.removeActionListener(listenerList, l);
    }


    /**
     * Changes only the swatch and fires no event, so programmatic updates such as those in
     * EditColorDialog.show do not write back to the diagram.
     */
    public void setColor(Color c) {
        colorPanel.setBackground(c);
    }

    public Color getColor() {
        return colorPanel.getBackground();
    }

    private static JComponent createColorPanel() {

        JPanel panel = new JPanel();

        // A fixed 14 by 14 pixel square, outlined by a light gray line border.
        panel.setPreferredSize(new Dimension(14, 14));
        panel.setMinimumSize(new Dimension(14, 14));
        panel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        return panel;
    }


}
