package org.tornenex.menu;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JSeparator;

/**
 * An action that stands for a menu. It holds the menu's items in order (menu item actions, sub
 * menus and separators) and builds a JMenu from them.
 */
public class MenuAction extends AbstractAction {

    private List<Object> items = new ArrayList<Object>();

    public MenuAction(String name) {
        super(name);
    }

    /**
     * Appends an item: a MenuItemAction, a MenuAction (shown as a sub menu) or a component such as
     * a JSeparator.
     */
    public void add(Object item) {
        items.add(item);
    }

    protected List<Object> getItems() {
        return items;
    }

    /**
     * Builds a new menu of the items. Each call gives a new menu, so the action can back several.
     */
    public JMenu createMenu() {
        JMenu menu = new JMenu(this);
        for (Object item : items) {
            if (item instanceof MenuAction) {
                menu.add(((MenuAction) item).createMenu());
            } else if (item instanceof MenuItemAction) {
                menu.add(((MenuItemAction) item).createMenuItem());
            } else if (item instanceof JSeparator) {
                // A separator can sit in only one menu, so each menu gets its own.
                menu.addSeparator();
            } else if (item instanceof Component) {
                menu.add((Component) item);
            }
        }
        return menu;
    }

    /**
     * A menu does nothing itself; its items act.
     */
    public void actionPerformed(ActionEvent e) {
    }
}
