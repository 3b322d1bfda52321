package org.tornenex.menu;

import java.awt.Container;

import javax.swing.JComponent;

import org.tornenex.gui.ResourceBundleManager;

/**
 * The View menu of a plot window. Subclasses list the view items for their kind of plot.
 */
public abstract class ViewMenuAction extends AbstractJComponentMenuAction {

    public ViewMenuAction(JComponent c, Container parent) {
        super(ResourceBundleManager.getDefault().getString("View.Menu"), c, parent);
    }
}
