package org.tornenex.menu.jfree;

import java.awt.Color;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.title.LegendTitle;
import org.jfree.ui.RectangleEdge;

/**
 * Helpers for JFreeChart charts.
 */
public class JFreeUtil {

    private JFreeUtil() {
    }

    /**
     * Gives the chart a legend of its plot's series below the plot, in place of any legend it
     * had, so calling this again after the data changes leaves one legend.
     */
    public static void createLegend(JFreeChart chart) {
        chart.removeLegend();
        LegendTitle legend = new LegendTitle(chart.getPlot());
        legend.setPosition(RectangleEdge.BOTTOM);
        legend.setBackgroundPaint(Color.WHITE);
        chart.addLegend(legend);
    }
}
