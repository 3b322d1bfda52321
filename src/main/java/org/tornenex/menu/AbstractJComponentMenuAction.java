package org.tornenex.menu;

import java.awt.Container;

import javax.swing.JComponent;

/**
 * A menu whose items act on one component, such as the chart of a plot window. Subclasses list
 * the items in createSubComponents; the component is handed to every item that acts on a
 * container and to every sub menu of this kind.
 */
public abstract class AbstractJComponentMenuAction extends MenuAction {

    private JComponent c;

    /**
     * Parent for the dialogs that the items open.
     */
    protected Container parent;

    /**
     * @param objects passed on to createSubComponents
     */
    public AbstractJComponentMenuAction(String name, JComponent c, Container parent, Object... objects) {
        super(name);
        this.c = c;
        this.parent = parent;
        for (Object item : createSubComponents(objects)) {
            add(item);
        }
        setJComponent(c);
    }

    /**
     * Called from the constructor, once the component and parent are set.
     *
     * @return the items of the menu, in menu order
     */
    protected abstract Object[] createSubComponents(Object... objects);

    public JComponent getJComponent() {
        return c;
    }

    /**
     * Points this menu and its items at another component, such as a newly built chart panel.
     */
    public void setJComponent(JComponent c) {
        this.c = c;
        for (Object item : getItems()) {
            if (item instanceof MenuItemContainerAction) {
                ((MenuItemContainerAction) item).setContainer(c);
            } else if (item instanceof AbstractJComponentMenuAction) {
                ((AbstractJComponentMenuAction) item).setJComponent(c);
            }
        }
    }
}
