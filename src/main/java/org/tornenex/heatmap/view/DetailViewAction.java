package org.tornenex.heatmap.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.tornenex.heatmap.ColorScheme;
import org.tornenex.heatmap.DefaultColorScheme;
import org.tornenex.heatmap.HeatMap;
import org.tornenex.heatmap.HeatMapModel;
import org.tornenex.heatmap.HeatMapPanel;
import org.tornenex.heatmap.menu.HeatMapConfig;

/**
 * Opens the selected rows and columns in a window of large cells that show their values.
 */
public class DetailViewAction extends AbstractAction {

    private HeatMapPanel heatMapPanel;

    public DetailViewAction(HeatMapPanel heatMapPanel) {
        super("Detail View");
        this.heatMapPanel = heatMapPanel;
    }

    public void actionPerformed(ActionEvent e) {
        HeatMapModel model = heatMapPanel.getModel();
        // Its large cells are not kept as the user's preferences.
        HeatMapConfig config = new HeatMapConfig(model.getHeatMapConfig().dataType);
        config.savePreferences = false;
        HeatMap heatMap = new HeatMap(model.getDataset(true, true, false), "Detail View", model, config);
        HeatMapPanel detail = heatMap.getHeatMapPanel();
        // A scheme of the same kind, since a scheme holds the dataset it colours.
        ColorScheme cs = heatMapPanel.getColorScheme();
        detail.setColorScheme(DefaultColorScheme.getInstance(cs.isRelative(), cs.isGradientColorMap(), cs.isScaleBasedOnStdevFromRowMean()));
        detail.getHeatMapElementPanel().setDrawValues(true);
        detail.setRowSize(20);
        detail.setColumnSize(48);
    }
}
