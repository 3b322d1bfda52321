package org.tornenex.heatmap.visualization;

import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMapModel;
import org.tornenex.plot.Boxplot;

/**
 * Shows a box plot of each column, or of each feature when rows is true.
 */
public class BoxplotAction extends AbstractVisualizationAction {

    private boolean rows;

    /**
     * @param rows true for one box per feature, false for one box per column
     */
    public BoxplotAction(HeatMapModel model, boolean rows) {
        super((rows ? Application.getString("Feature") : Application.getString("Column")) + " Boxplot", model, true, true);
        this.rows = rows;
        if (rows) {
            setMaxRows(50);
        }
    }

    @Override
    protected Visualization createVisualization() {
        return new Boxplot(rows ? Boxplot.FEATURE_TYPE : Boxplot.COLUMN_TYPE);
    }
}
