/*
 * Builds a profile plot for a two-row dataset and collects its chart panel and legend check boxes
 * in tree order. It then toggles the boxes to check which series the renderer shows.
 */
package org.tornenex.plot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.List;
import java.util.ArrayList;

import javax.swing.JCheckBox;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.junit.Test;
import org.tornenex.heatmap.visualization.BasicVisualizationModel;
import org.tornenex.matrix.DefaultDataset;

public class ProfilePlotTest {

    /**
     * Adds chart panels and check boxes in depth-first order, each node before its children. The
     * indices used below therefore depend on the plot's layout: the chart at 0, select-all at 1
     * and row b's box at 3.
     */
    private static void collect(Component c, List<Component> found) {
        if (c instanceof JCheckBox || c instanceof ChartPanel) {
            found.add(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collect(child, found);
            }
        }
    }

    /**
     * A line hidden through its legend box stays hidden when the pointer passes over the
     * select-all box, and comes back when select-all is unchecked and checked.
     */
    @Test
    public void legendCheckBoxesShowAndHideLines() {
        ProfilePlot plot = new ProfilePlot();
        plot.setModel(new BasicVisualizationModel(new DefaultDataset(new double[][]{{1, 2}, {3, 4}},
                new String[]{"a", "b"}, new String[]{"x", "y"})));
        List<Component> found = new ArrayList<Component>();
        collect(plot.getComponent(), found);
        XYPlot xyPlot = ((ChartPanel) found.get(0)).getChart().getXYPlot();
        // Series 1 has one point per column, 2 in all.
        assertEquals(2, xyPlot.getDataset().getItemCount(1));
        JCheckBox selectAll = (JCheckBox) found.get(1);
        JCheckBox lineB = (JCheckBox) found.get(3);

        lineB.setSelected(false);
        assertFalse(xyPlot.getRenderer().isSeriesVisible(1));
        selectAll.getModel().setRollover(true);
        assertFalse(xyPlot.getRenderer().isSeriesVisible(1));

        // Turning select-all off and then on again reselects every line box, so series 1 is drawn
        // again.
        selectAll.setSelected(false);
        selectAll.setSelected(true);
        assertTrue(xyPlot.getRenderer().isSeriesVisible(1));
    }
}
