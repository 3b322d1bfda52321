package org.tornenex.heatmap.menu;

import org.tornenex.gui.ResourceBundleManager;

/**
 * Settings of one heat map window: which menus and menu items it shows, whether it loads and saves
 * its preferences, and the type of data it shows. Everything is shown and saved by default.
 */
public class HeatMapConfig {
    public boolean showAnnotations = true;
    public boolean showToolsMenu = true;
    public boolean showNewHeatMapMenuItem = true;
    public boolean showAnalysisTools = true;
    public boolean showDataTableMenuItem = true;
    public boolean showBirdsEyeMenuItem = true;
    public boolean showDetailMenuItem = true;
    public boolean showLegendMenuItem = true;
    public boolean showSelectAllMenuItems = true;
    public boolean showClearSelectionMenuItems = true;
    public boolean showFindMenuItem = true;
    public boolean loadPreferences = true;
    public boolean savePreferences = true;
    /**
     * The kind of data, as chosen at import; handed on to the import frame.
     */
    public int dataType;

    public HeatMapConfig() {
    }

    public HeatMapConfig(int dataType) {
        this.dataType = dataType;
    }

    /**
     * The strings of the window's menus and labels.
     */
    public ResourceBundleManager getResourceBundleManager() {
        return ResourceBundleManager.getDefault();
    }
}
