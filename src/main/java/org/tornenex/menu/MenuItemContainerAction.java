package org.tornenex.menu;

import java.awt.Container;

/**
 * A menu item that acts on a container, such as the chart that a Print or Zoom item works on. The
 * menu that holds the item hands the container on (see AbstractJComponentMenuAction).
 */
public class MenuItemContainerAction extends MenuItemAction {

    private Container container;

    public MenuItemContainerAction(String name) {
        super(name);
    }

    public Container getContainer() {
        return container;
    }

    public void setContainer(Container container) {
        this.container = container;
    }
}
