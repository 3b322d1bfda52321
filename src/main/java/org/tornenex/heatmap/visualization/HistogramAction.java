package org.tornenex.heatmap.visualization;

import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMapModel;
import org.tornenex.plot.HistogramPlot;

/**
 * Shows a histogram of the values of the included rows and columns.
 */
public class HistogramAction extends AbstractVisualizationAction {

    public HistogramAction(HeatMapModel model) {
        super("Histogram", model, true, true);
    }

    @Override
    protected Visualization createVisualization() {
        return new HistogramPlot(Application.getCurrentFrame(), "Value", false);
    }
}
