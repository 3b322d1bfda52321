/*
 * Draws a box-and-whisker chart of a dataset's values, with one box per column, or one box per row
 * when built as FEATURE_TYPE. The constructor creates an empty chart and the panel that shows it.
 * Each setModel call builds a fresh box dataset from the model and swaps it into the same chart's
 * category plot, so the panel is reused across models.
 */
package org.tornenex.plot;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.JPanel;

import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.visualization.Visualization;
import org.tornenex.heatmap.visualization.VisualizationModel;
import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DatasetUtil;
import org.tornenex.menu.MenuBar;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.statistics.DefaultBoxAndWhiskerCategoryDataset;

public class Boxplot implements Visualization {

    private ChartPanel chartPanel;
    private JFreeChart jfreechart;
    private String name;
    private int type;

    public static final int FEATURE_TYPE = 0;
    public static final int COLUMN_TYPE = 1;

    public static final String HELP_TEXT = "<html><ul><li>the mean value is drawn as a filled circle (with a diameter equal to half the width of the box)" +
            "<li>the median is drawn as a short horizontal line" +
            "<li>the box highlights the range from quartile 1 to quartile 3" +
            "<li>the capped line extending from each end of the box indicates the full range of regular values" +
            "<li>hollow circles are used to indicate outlier values" +
            "<li>triangles at each extreme indicate the presence of far out values.";

    public Boxplot(int type) {

        // Only the two type constants are accepted; any other value fails here before a chart is
        // built.
        if (type != FEATURE_TYPE && type != COLUMN_TYPE) {
            throw new IllegalArgumentException();
        }
        this.type = type;
        name = type == FEATURE_TYPE ? Application.getString("Feature") : Application.getString("Column");
        // The dataset starts as null, so the plot stays empty until setModel supplies one.
        jfreechart = ChartFactory.createBoxAndWhiskerChart("", name, "Value", (DefaultBoxAndWhiskerCategoryDataset) null, true);
        chartPanel = ChartUtil.createChartPanel(jfreechart);
    }


    public JPanel getComponent() {
        return chartPanel;
    }


    public JMenuBar getMenuBar(Container parentComponent) {
        return new MenuBar(chartPanel, parentComponent);
    }

    public String getName() {
        return name + " Boxplot";
    }


    public void setModel(VisualizationModel model) {
        DefaultBoxAndWhiskerCategoryDataset dataset = new DefaultBoxAndWhiskerCategoryDataset();
        Dataset data = model.getDataset();
        if (type == FEATURE_TYPE) {
            // Transposing the view turns rows into columns, so the loop below, which walks
            // columns, yields one box per original row.
            data = DatasetUtil.transposeView(data);
        }
        int columns = data.getColumnCount();

        for (int j = 0; j < columns; j++) {
            List<Double> values = new ArrayList<Double>();
            int rows = data.getRowCount();
            for (int i = 0; i < rows; i++) {
                double d = data.getValue(i, j);
                // NaN cells are dropped, so a column that is all NaN gives an empty value list.
                if (!Double.isNaN(d)) {
                    values.add(d);
                }
            }
            // Each column name becomes its own series under a single empty category key, so the
            // boxes sit side by side and the legend names them.
            dataset.add(values, data.getColumnName(j), "");
        }
        jfreechart.getCategoryPlot().setDataset(dataset);
    }
}
