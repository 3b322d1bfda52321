/*
 * Builds an x-y plot over a table sorted in descending order. It checks that setItemIndices picks
 * points by model row rather than view row, and that null brings back every row.
 */
package org.tornenex.plot;

import static org.junit.Assert.assertEquals;

import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.SortOrder;
import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.junit.Test;

public class BasicXYTablePlotTest {

    @Test
    public void drawsOnlyThePointsOfTheGivenModelRowsWhateverTheTableSort() {
        // Every column reports Double, so the sort on x is numeric.
        JXTable table = new JXTable(new DefaultTableModel(new Object[][]{{1.0, 10.0}, {2.0, 20.0}, {3.0, 30.0}},
                new Object[]{"x", "y"}) {
            public Class<?> getColumnClass(int column) {
                return Double.class;
            }
        });
        // sorted, so that view rows and model rows differ
        table.setSortOrder(0, SortOrder.DESCENDING);
        BasicXYTablePlot plot = new BasicXYTablePlot(table);
        plot.setAxes("x", "y");
        // Model rows 2 and 0, in that order. The first point has x 3.0 and the second has y 10.0,
        // although the view lists row 2 first only by chance of the sort.
        plot.setItemIndices(new int[]{2, 0});

        XYDataset points = ((ChartPanel) plot.getChartPanel()).getChart().getXYPlot().getDataset();
        assertEquals(2, points.getItemCount(0));
        assertEquals(3.0, points.getXValue(0, 0), 0);
        assertEquals(10.0, points.getYValue(0, 1), 0);

        // null gives all three rows back, and the second point has y 20.0.
        plot.setItemIndices(null);
        points = ((ChartPanel) plot.getChartPanel()).getChart().getXYPlot().getDataset();
        assertEquals(3, points.getItemCount(0));
        assertEquals(20.0, points.getYValue(0, 1), 0);
    }
}
