package org.tornenex.heatmap.menu;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.tornenex.heatmap.Application;
import org.tornenex.menu.FileMenuAction;

/**
 * The menu bar of the Import Data window, shown while no dataset is open: a File menu holding
 * Exit, and the Window menu.
 */
public class NoDataLoadedMenuBar extends JMenuBar {

    public NoDataLoadedMenuBar() {
        JMenu fileMenu = new JMenu(Application.getString("File.Menu"));
        FileMenuAction.addExitMenuItemAction(fileMenu);
        // Without an Exit item (screen menu bar, or R) the File menu would be empty.
        if (fileMenu.getItemCount() > 0) {
            add(fileMenu);
        }
        add(new WindowMenu());
    }
}
