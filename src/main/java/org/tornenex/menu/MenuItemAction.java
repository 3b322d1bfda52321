package org.tornenex.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * An action shown as one menu item. Subclasses override actionPerformed; plain instances pass the
 * event on to the listeners added with addActionListener.
 */
public class MenuItemAction extends AbstractAction {

    private List<ActionListener> listeners = new ArrayList<ActionListener>();

    public MenuItemAction(String name) {
        super(name);
        KeyStroke ks = getKeyStroke();
        if (ks != null) {
            putValue(ACCELERATOR_KEY, ks);
        }
    }

    public MenuItemAction(String name, KeyStroke ks) {
        super(name);
        putValue(ACCELERATOR_KEY, ks);
    }

    /**
     * The accelerator of the item, or null for none. Called from the constructor, so an override
     * must not rely on the subclass's fields.
     */
    protected KeyStroke getKeyStroke() {
        return null;
    }

    public void addActionListener(ActionListener l) {
        listeners.add(l);
    }

    public void actionPerformed(ActionEvent e) {
        for (ActionListener l : new ArrayList<ActionListener>(listeners)) {
            l.actionPerformed(e);
        }
    }

    public JMenuItem createMenuItem() {
        return new JMenuItem(this);
    }
}
