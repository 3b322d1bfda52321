/*
 * Builds small heat map models, opens chart actions on them and checks the numbers behind each
 * chart: correlation pairs, boxplot quartiles, histogram bins, mean against standard deviation,
 * and class means. Most tests go through show, which clears the highlighted-only flags, creates
 * the visualization and then hands it the action's model. The class statistics test instead runs
 * the action and waits for its window. The last test checks the row-count guard that actions apply
 * before drawing.
 */
package org.tornenex.heatmap.visualization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.statistics.BoxAndWhiskerCategoryDataset;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.junit.Test;
import org.tornenex.category.DefaultCategoryGroup;
import org.tornenex.heatmap.Gui;
import org.tornenex.heatmap.HeatMapModel;
import org.tornenex.heatmap.HeatMapPanel;
import org.tornenex.matrix.DefaultDataset;
import org.tornenex.plot.BasicXYTablePlot;
import org.tornenex.plot.HistogramPlot;

public class ChartActionsTest {

    /**
     * Rows are named f1, f2, ... and columns c1, c2, ...; with no rows there is no first row to
     * size the columns from, so three columns are made, which gives the empty-selection test a 0
     * by 3 model.
     */
    private static HeatMapModel createModel(double[][] values) {
        String[] rowNames = new String[values.length];
        for (int i = 0; i < rowNames.length; i++) {
            rowNames[i] = "f" + (i + 1);
        }
        String[] columnNames = new String[values.length == 0 ? 3 : values[0].length];
        for (int j = 0; j < columnNames.length; j++) {
            columnNames[j] = "c" + (j + 1);
        }
        return new HeatMapModel(new DefaultDataset(values, rowNames, columnNames), null);
    }

    /**
     * Opens the action's chart on all rows and columns, as the dialog does when nothing is
     * highlighted.
     */
    private static Visualization show(AbstractVisualizationAction action) {
        action.setIncludeHighlightedRowsOnly(false);
        action.setIncludeHighlightedColumnsOnly(false);
        Visualization visualization = action.createVisualization();
        visualization.setModel(action.getModel());
        return visualization;
    }

    /**
     * Depth-first walk: every ChartPanel found is stored under its chart's title text, and every
     * container, a ChartPanel included, is searched further; two charts with the same title keep
     * only the last one visited.
     */
    private static void collectCharts(Component c, Map<String, JFreeChart> charts) {
        if (c instanceof ChartPanel) {
            JFreeChart chart = ((ChartPanel) c).getChart();
            charts.put(chart.getTitle().getText(), chart);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collectCharts(child, charts);
            }
        }
    }

    @Test
    public void featureCorrelationMatrixPairsFeatures() {
        HeatMapModel model = createModel(new double[][]{{1, 2, 3, 4}, {2, 4, 6, 8}, {4, 3, 2, 1}});
        Visualization plot = show(new CorrelationMatrixAction(model, "Feature Correlation Matrix", true));

        Map<String, JFreeChart> charts = new HashMap<String, JFreeChart>();
        collectCharts(plot.getComponent(), charts);
        // Three features give three pairs, f1-f2, f1-f3 and f2-f3, one chart each, keyed by a
        // title of the form "fX vs. fY".
        assertEquals(3, charts.size());
        // f2 is exactly twice f1, so their correlation is 1; f3 falls from 4 to 1 while f2 rises,
        // giving -1.
        assertEquals("correlation 1", ((TextTitle) charts.get("f1 vs. f2").getSubtitle(0)).getText());
        assertEquals("correlation -1", ((TextTitle) charts.get("f2 vs. f3").getSubtitle(0)).getText());
    }

    @Test
    public void featureBoxplotQuartilesLeaveOutMissingValues() {
        HeatMapModel model = createModel(new double[][]{{1, 2, 3, 4, Double.NaN}, {5, 5, 5, 5, 5}});
        Visualization plot = show(new BoxplotAction(model, true));

        BoxAndWhiskerCategoryDataset data = (BoxAndWhiskerCategoryDataset)
                ((ChartPanel) plot.getComponent()).getChart().getCategoryPlot().getDataset();
        assertEquals(2, data.getRowCount());
        // With f1's NaN dropped, the values 1, 2, 3, 4 give Q1 1.5, median 2.5 and Q3 3.5.
        assertEquals(1.5, data.getQ1Value("f1", "").doubleValue(), 1e-9);
        assertEquals(2.5, data.getMedianValue("f1", "").doubleValue(), 1e-9);
        assertEquals(3.5, data.getQ3Value("f1", "").doubleValue(), 1e-9);
    }

    @Test
    public void histogramCountsValuesPerBin() {
        HeatMapModel model = createModel(new double[][]{{0.05, 0.15, 0.17}, {-0.15, Double.NaN, Double.POSITIVE_INFINITY}});
        HistogramPlot plot = (HistogramPlot) show(new HistogramAction(model));

        XYSeries series = plot.getDataset().getSeries(0);
        // bins of width 0.1, rounded down; the missing and the infinite value have no bar
        assertEquals(3, series.getItemCount());
        // Each value goes to the bin keyed by its lower edge: 0.05 to 0.0, 0.15 and 0.17 to 0.1,
        // -0.15 to -0.2, for counts 1, 2 and 1.
        assertEquals(1, series.getY(series.indexOf(0.0)).intValue());
        assertEquals(2, series.getY(series.indexOf(0.1)).intValue());
        int negative = series.indexOf(-0.2);
        assertEquals(1, series.getY(negative).intValue());

        // Seen as an interval dataset, the bin keyed -0.2 spans -0.2 to -0.1 and the one keyed 0.1
        // spans 0.1 to 0.2.
        IntervalXYDataset bars = plot.getDataset();
        assertEquals(-0.2, bars.getStartXValue(0, negative), 1e-9);
        assertEquals(-0.1, bars.getEndXValue(0, negative), 1e-9);
        assertEquals(0.1, bars.getStartXValue(0, series.indexOf(0.1)), 1e-9);
        assertEquals(0.2, bars.getEndXValue(0, series.indexOf(0.1)), 1e-9);
    }

    @Test
    public void statisticsPlotShowsMeanAgainstStandardDeviation() {
        HeatMapModel model = createModel(new double[][]{{1, 2, 3, 4}, {2, 4, 6, 8}});

        Visualization features = show(new StatInfoPlotAction(model, true));
        XYDataset points = ((ChartPanel) ((BasicXYTablePlot) features.getComponent()).getChartPanel())
                .getChart().getXYPlot().getDataset();
        // One point per feature, with the mean on x and the standard deviation on y: f2 = {2, 4,
        // 6, 8} has mean 5 and squared deviations summing to 20, which divided by n-1 = 3 gives
        // sqrt(20/3).
        assertEquals(2, points.getItemCount(0));
        assertEquals(5.0, points.getXValue(0, 1), 1e-9);
        assertEquals(Math.sqrt(20.0 / 3), points.getYValue(0, 1), 1e-9);

        // column statistics: one point per column
        Visualization columns = show(new StatInfoPlotAction(model, false));
        points = ((ChartPanel) ((BasicXYTablePlot) columns.getComponent()).getChartPanel())
                .getChart().getXYPlot().getDataset();
        assertEquals(4, points.getItemCount(0));
        // Column c3 holds 3 and 6, so its point at index 2 has mean 4.5.
        assertEquals(4.5, points.getXValue(0, 2), 1e-9);
    }

    @Test
    public void classStatisticsFollowTheColumnOrderShown() throws Exception {
        HeatMapPanel panel = new HeatMapPanel(new DefaultDataset(new double[][]{{1, 2, 10, 20}},
                new String[]{"f1"}, new String[]{"c1", "c2", "c3", "c4"}), null, null);
        panel.getColumnAnnotatorModel().addCategoryGroup(0, new DefaultCategoryGroup("Group",
                new String[]{"c1", "c2", "c3", "c4"}, new String[]{"a", "a", "b", "b"}));
        // Reversing the display order puts class b's columns first, yet the point still pairs a's
        // mean of 1 and 2 with b's mean of 10 and 20; each class mean is therefore taken over that
        // class's own columns, whatever their order.
        panel.getModel().setColumnSortOrder(new int[]{3, 2, 1, 0});
        // execute shows the chart in a window of its own rather than returning a component, so the
        // test waits for that window by title and disposes of it at the end.
        new ClassBasedStatInfoPlotAction(panel.getModel()).execute();

        Window chart = Gui.waitForWindow("Feature Class-Based Statistics");
        XYDataset points = Gui.find(chart, ChartPanel.class, null).getChart().getXYPlot().getDataset();
        // the mean of class a against the mean of class b
        assertEquals(1.5, points.getXValue(0, 0), 1e-9);
        assertEquals(15, points.getYValue(0, 0), 1e-9);
        chart.dispose();
    }

    @Test
    public void copaOffersNoZoomOnItsCombinedPlot() {
        HeatMapModel model = createModel(new double[][]{{1, 2, 3, 4}, {2, 4, 6, 9}});
        Visualization copa = show(new COPAPlotAction(model));
        // File only: the zoom items of a View menu need a range axis that a combined plot lacks.
        assertEquals(1, copa.getMenuBar(null).getMenuCount());
    }

    @Test
    public void emptySelectionIsRefusedOnlyWhereTheChartNeedsHighlightedFeatures() {
        HeatMapModel model = createModel(new double[0][]);
        ProfileAction profile = new ProfileAction(model);
        profile.setIncludeHighlightedRowsOnly(false);
        profile.setIncludeHighlightedColumnsOnly(false);
        int rows = profile.getModel().getDataset().getRowCount();
        assertEquals(0, rows);
        try {
            // ProfileAction needs at least one row, so a count of 0 throws
            // IllegalArgumentException with a message saying so.
            profile.checkRowCount(rows);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("at least one"));
        }
        // the histogram sets no limit, so its empty chart is drawn
        new HistogramAction(model).checkRowCount(rows);
    }
}
