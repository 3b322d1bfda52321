package org.tornenex.menu;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTable;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.tornenex.gui.ResourceBundleManager;
import org.tornenex.menu.jfree.JFreeViewMenuAction;
import org.tornenex.table.CopyAction;
import org.tornenex.table.TableClearSelection;
import org.tornenex.table.TableSelectAll;

/**
 * Menu bar of a chart window: a File menu (save image, print, and exit when asked for), an Edit
 * menu for a table when asked for, and a View menu (reset, zoom, display options) for an XY chart.
 */
public class MenuBar extends JMenuBar {

    private FileMenuAction fileMenuAction;
    private ViewMenuAction viewMenuAction;
    private JMenu editMenu;

    public MenuBar(JComponent c, Container parent) {
        this(null, c, parent, false, false);
    }

    /**
     * @param table        the table that the Edit menu copies from and selects in; may be null
     * @param c            the component that is saved as an image and printed
     * @param parent       parent for the dialogs of the menus
     * @param showEditMenu whether there is an Edit menu
     * @param showExit     whether the File menu ends with Exit
     */
    public MenuBar(JTable table, JComponent c, Container parent, boolean showEditMenu, boolean showExit) {
        fileMenuAction = new FileMenuAction(c, parent, showExit);
        add(fileMenuAction.createMenu());

        if (showEditMenu) {
            editMenu = new JMenu(ResourceBundleManager.getDefault().getString("Edit.Menu"));
            if (table != null) {
                editMenu.add(new CopyAction(table));
                editMenu.add(new TableSelectAll(table, "Select All"));
                editMenu.add(new TableClearSelection(table, "Clear Selection"));
            }
            add(editMenu);
        }

        // The zoom items work on the domain and range axes of an XY plot only, and a combined
        // plot has no range axis of its own.
        if (c instanceof ChartPanel && ((ChartPanel) c).getChart().getPlot() instanceof XYPlot
                && ((ChartPanel) c).getChart().getXYPlot().getRangeAxis() != null) {
            viewMenuAction = new JFreeViewMenuAction(c);
            add(viewMenuAction.createMenu());
        }
    }

    /**
     * Null unless the bar was built with an Edit menu.
     */
    public JMenu getEditMenu() {
        return editMenu;
    }

    /**
     * Points the menus at another component, such as a newly built chart panel.
     */
    public void setJComponent(JComponent c) {
        fileMenuAction.setJComponent(c);
        if (viewMenuAction != null) {
            viewMenuAction.setJComponent(c);
        }
    }
}
