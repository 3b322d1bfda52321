package org.tornenex.heatmap.visualization;

import org.tornenex.heatmap.HeatMapModel;
import org.tornenex.plot.COPAPlot;

/**
 * Shows the COPA plot: one bar chart per feature of its values scaled by the feature's median and
 * median absolute deviation.
 */
public class COPAPlotAction extends AbstractVisualizationAction {

    public COPAPlotAction(HeatMapModel model) {
        super("COPA Plot", model, true, true);
        // The plot stacks one chart per feature.
        setMaxRows(50);
    }

    @Override
    protected Visualization createVisualization() {
        return new COPAPlot();
    }
}
