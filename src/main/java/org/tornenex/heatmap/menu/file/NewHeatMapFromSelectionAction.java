package org.tornenex.heatmap.menu.file;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.tornenex.heatmap.HeatMap;
import org.tornenex.heatmap.HeatMapModel;
import org.tornenex.heatmap.HeatMapPanel;

/**
 * Opens the selected rows and columns (all of them where nothing is selected on an axis), without
 * masked ones, in a new heat map window that keeps the annotations and the analysis history.
 */
public class NewHeatMapFromSelectionAction extends AbstractAction {

    private HeatMapPanel heatMapPanel;

    public NewHeatMapFromSelectionAction(HeatMapPanel heatMapPanel) {
        super("New Heat Map From Selection");
        this.heatMapPanel = heatMapPanel;
    }

    public void actionPerformed(ActionEvent e) {
        HeatMapModel model = heatMapPanel.getModel();
        HeatMap heatMap = new HeatMap(model.getDataset(true, true, false), "Selection", model, model.getHeatMapConfig());
        heatMap.getModel().addAllHistory(model);
    }
}
