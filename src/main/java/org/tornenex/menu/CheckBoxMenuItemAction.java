/*
 * Menu action whose menu item is a checkbox, with the action keeping its own selected flag and
 * reporting changes as a "selected" property change. createMenuItem builds the checkbox item and
 * copies any accelerator set on the action; when the item fires, a listener it registered on the
 * action copies the item's new state into that flag.
 */
package org.tornenex.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class CheckBoxMenuItemAction extends MenuItemAction {

    private boolean selected;

    public CheckBoxMenuItemAction(final String title) {
        super(title);

    }

    @Override
    public JMenuItem createMenuItem() {

        final JMenuItem mi = new MyJCheckBoxMenuItem(this);

        // An action with no accelerator leaves the item without one.
        final KeyStroke accel = (KeyStroke) getValue(Action.ACCELERATOR_KEY);
        if (accel != null) {
            mi.setAccelerator(accel);
        }
        return mi;


    }

    /**
     * Each item made from this action registers its own listener, so every such item pushes its
     * state into the action when it fires.
     */
    private static class MyJCheckBoxMenuItem extends JCheckBoxMenuItem {
        public MyJCheckBoxMenuItem(CheckBoxMenuItemAction checkBoxMenuItemAction) {
            super(checkBoxMenuItemAction);
            // The item toggles itself when clicked; the action then takes over its new state.
            checkBoxMenuItemAction.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    checkBoxMenuItemAction.setSelected(isSelected());
                }
            });
        }
    }

    /**
     * Fires only when the value actually changes, so a repeated report of the same state produces
     * no event.
     */
    public void setSelected(boolean newValue) {
        boolean oldValue = this.selected;
        if (oldValue != newValue) {
            this.selected = newValue;
            this.firePropertyChange("selected", oldValue, newValue);
        }
    }
}
