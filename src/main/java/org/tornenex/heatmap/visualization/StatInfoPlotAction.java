package org.tornenex.heatmap.visualization;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;
import org.tornenex.filter.FilterAdapterEvent;
import org.tornenex.filter.FilterAdapterListener;
import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMapModel;
import org.tornenex.math.stat.function.CoefficientOfVariation;
import org.tornenex.math.stat.function.DoubleListFunction;
import org.tornenex.math.stat.function.MaxMinusMin;
import org.tornenex.math.stat.function.Mean;
import org.tornenex.math.stat.function.Median;
import org.tornenex.math.stat.function.MedianAbsoluteDeviation;
import org.tornenex.math.stat.function.NumberAbsValueGreaterOrEqualTo;
import org.tornenex.math.stat.function.Stdev;
import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DatasetRowView;
import org.tornenex.menu.MenuBar;
import org.tornenex.plot.BasicXYTablePlot;
import org.tornenex.table.filter.FilterMenuAction;

/**
 * Plots statistics of each feature, or of each column when rows is false, against each other:
 * Mean against Standard deviation at first, any two of them or the index on choice.
 */
public class StatInfoPlotAction extends AbstractVisualizationAction {

    /**
     * @param rows true for the statistics of each feature, false for those of each column
     */
    public StatInfoPlotAction(HeatMapModel model, boolean rows) {
        super((rows ? Application.getString("Feature") : Application.getString("Column")) + " Statistics Plot", model, true, true);
        // The statistics are computed along the rows, so columns are turned into rows.
        setTransposed(!rows);
    }

    /**
     * The statistics offered, in column order.
     */
    public static List<DoubleListFunction> createFunctions() {
        List<DoubleListFunction> functions = new ArrayList<DoubleListFunction>();
        functions.add(new Mean());
        functions.add(new Median());
        functions.add(new Stdev());
        functions.add(new MedianAbsoluteDeviation());
        functions.add(new CoefficientOfVariation());
        functions.add(new MaxMinusMin());
        functions.add(new NumberAbsValueGreaterOrEqualTo());
        return functions;
    }

    /**
     * The statistics of each dataset row: one row per dataset row, one column per function.
     */
    public static double[][] computeStatistics(Dataset dataset, List<DoubleListFunction> functions) {
        double[][] values = new double[dataset.getRowCount()][functions.size()];
        DatasetRowView view = new DatasetRowView(dataset);
        for (int i = 0; i < values.length; i++) {
            view.setIndex(i);
            for (int j = 0; j < functions.size(); j++) {
                values[i][j] = functions.get(j).evaluate(view);
            }
        }
        return values;
    }

    /**
     * A table of the statistics with one Double column per function, named by the function.
     */
    private static AbstractTableModel createTableModel(final double[][] values, final List<DoubleListFunction> functions) {
        return new AbstractTableModel() {

            public int getRowCount() {
                return values.length;
            }

            public int getColumnCount() {
                return functions.size();
            }

            @Override
            public String getColumnName(int column) {
                return functions.get(column).toString();
            }

            @Override
            public Class<?> getColumnClass(int columnIndex) {
                return Double.class;
            }

            public Object getValueAt(int rowIndex, int columnIndex) {
                return values[rowIndex][columnIndex];
            }
        };
    }

    @Override
    protected Visualization createVisualization() {
        final List<DoubleListFunction> functions = createFunctions();
        final JXTable table = new JXTable(createTableModel(new double[0][0], functions));
        final BasicXYTablePlot plot = new BasicXYTablePlot(table);
        final String name = (String) getValue(NAME);

        return new Visualization() {

            public JComponent getComponent() {
                return plot;
            }

            public JMenuBar getMenuBar(Container parentComponent) {
                MenuBar menuBar = new MenuBar(plot.getChartPanel(), parentComponent);
                // A filter of the statistics table leaves only the points of the passing rows.
                FilterMenuAction filterMenuAction = new FilterMenuAction(Application.getCurrentFrame(), table);
                filterMenuAction.addFilterAdapterListener(new FilterAdapterListener() {
                    public void filterChanged(FilterAdapterEvent e) {
                        plot.setItemIndices(e.getIndices());
                    }
                });
                menuBar.add(filterMenuAction.createMenu());
                return menuBar;
            }

            public String getName() {
                return name;
            }

            public void setModel(VisualizationModel model) {
                table.setModel(createTableModel(computeStatistics(model.getDataset(), functions), functions));
                plot.setAxes(functions.get(0).toString(), functions.get(2).toString());
            }
        };
    }
}
