package org.tornenex.heatmap.visualization;

import org.tornenex.heatmap.HeatMapModel;
import org.tornenex.plot.CorrelationPlot;

/**
 * Shows a scatter plot with its Pearson correlation for every pair of columns, or of features
 * when rows is true, as a CorrelationPlot.
 */
public class CorrelationMatrixAction extends AbstractVisualizationAction {

    /**
     * @param rows true to correlate features, false to correlate columns
     */
    public CorrelationMatrixAction(HeatMapModel model, String title, boolean rows) {
        super(title, model, true, true);
        // The plot pairs the columns of the dataset, so features are turned into columns.
        setTransposed(rows);
        // The number of plots grows with the square of the number of columns.
        setMaxColumns(50);
    }

    @Override
    protected Visualization createVisualization() {
        return new CorrelationPlot((String) getValue(NAME));
    }
}
