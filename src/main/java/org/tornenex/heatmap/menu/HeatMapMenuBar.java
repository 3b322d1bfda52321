package org.tornenex.heatmap.menu;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.tornenex.heatmap.HeatMapPanel;
import org.tornenex.heatmap.menu.analysis.ToolsMenu;
import org.tornenex.heatmap.menu.file.FileMenu;
import org.tornenex.heatmap.visualization.VisualizationMenu;

/**
 * The menu bar of a heat map window: File, Edit, View, Tools, Charts, Window and Help. The Tools
 * menu is left out when the config turns the tools off.
 */
public class HeatMapMenuBar extends JMenuBar {

    private FileMenu fileMenu;
    private ViewMenu viewMenu;

    public HeatMapMenuBar(HeatMapPanel heatMap, HeatMapConfig options) {
        fileMenu = new FileMenu(heatMap, options);
        add(fileMenu);
        add(new EditMenu(heatMap, options));
        viewMenu = new ViewMenu(heatMap, options);
        add(viewMenu);
        if (options.showToolsMenu) {
            add(new ToolsMenu(heatMap, options));
        }
        add(new VisualizationMenu(heatMap));
        add(new WindowMenu());
        // The Help menu adds itself to this bar.
        new HelpMenu(this, heatMap);
    }

    public JMenu getFileMenu() {
        return fileMenu;
    }

    public JMenu getViewMenu() {
        return viewMenu;
    }
}
