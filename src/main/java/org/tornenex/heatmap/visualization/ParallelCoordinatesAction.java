package org.tornenex.heatmap.visualization;

import org.tornenex.heatmap.HeatMapModel;
import org.tornenex.plot.ParallelCoordinatesPlot;

/**
 * Shows the features as lines across one axis per column.
 */
public class ParallelCoordinatesAction extends AbstractVisualizationAction {

    public ParallelCoordinatesAction(HeatMapModel model) {
        super("Parallel Coordinates", model, true, true);
    }

    @Override
    protected Visualization createVisualization() {
        return new ParallelCoordinatesPlot();
    }
}
