package org.tornenex.heatmap.visualization;

import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMapModel;
import org.tornenex.plot.ProfilePlot;

/**
 * Shows the values of each feature across the columns as a line.
 */
public class ProfileAction extends AbstractVisualizationAction {

    public ProfileAction(HeatMapModel model) {
        super(Application.getString("Feature") + " Profile", model, true, true);
        // Each feature gets its own line and legend entry.
        setMaxRows(50);
    }

    @Override
    protected Visualization createVisualization() {
        return new ProfilePlot();
    }
}
