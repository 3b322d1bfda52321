package org.tornenex.heatmap.visualization;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMapModel;
import org.tornenex.matrix.Dataset;
import org.tornenex.plot.XYPlot;

/**
 * Plots one column against another, or one feature against another when rows is true, in an
 * XYPlot whose axes can be chosen. The first two are plotted at first.
 */
public class CorrelationPlotAction extends AbstractVisualizationAction {

    /**
     * @param rows true to plot features against each other, false for columns
     */
    public CorrelationPlotAction(HeatMapModel model, boolean rows) {
        super(createName(rows), model, true, true);
        // The plot's axes are the columns of the dataset, so features are turned into columns.
        setTransposed(rows);
    }

    private static String createName(boolean rows) {
        String name = rows ? Application.getString("Feature") : Application.getString("Column");
        return name + "-" + name + " Plot";
    }

    @Override
    protected Visualization createVisualization() {
        final XYPlot plot = new XYPlot((String) getValue(NAME));
        return new Visualization() {

            public JComponent getComponent() {
                return plot.getComponent();
            }

            public JMenuBar getMenuBar(Container parentComponent) {
                return plot.getMenuBar(parentComponent);
            }

            public String getName() {
                return plot.getName();
            }

            /**
             * The plot only lists the new axes, so the first two are plotted here.
             */
            public void setModel(VisualizationModel model) {
                plot.setModel(model);
                Dataset dataset = model.getDataset();
                int columns = dataset.getColumnCount();
                if (columns > 0) {
                    plot.setAxes(dataset.getColumnName(0), dataset.getColumnName(Math.min(1, columns - 1)));
                }
            }
        };
    }
}
