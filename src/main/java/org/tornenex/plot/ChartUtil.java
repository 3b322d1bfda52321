package org.tornenex.plot;

import java.awt.Color;
import java.awt.Dimension;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.LogAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;

/**
 * Chart panels and axis scales shared by the plots.
 */
public class ChartUtil {

    /**
     * Preferred size of the small panels that sit side by side in a grid.
     */
    private static final Dimension SMALL_SIZE = new Dimension(250, 250);

    public static ChartPanel createChartPanel(JFreeChart chart) {
        return createChartPanel(chart, false);
    }

    /**
     * @param small true for a small panel, such as one of a grid of charts
     */
    public static ChartPanel createChartPanel(JFreeChart chart, boolean small) {
        chart.setBackgroundPaint(Color.WHITE);
        ChartPanel chartPanel = new ChartPanel(chart);
        chartPanel.setBackground(Color.WHITE);
        if (small) {
            chartPanel.setPreferredSize(SMALL_SIZE);
        }
        return chartPanel;
    }

    /**
     * Shows the x axis on a log 2 scale, or on a linear scale again.
     */
    public static void updateXAxis(JFreeChart chart, boolean log2) {
        XYPlot plot = chart.getXYPlot();
        plot.setDomainAxis(createAxis(plot.getDomainAxis(), log2));
    }

    /**
     * Shows the y axis on a log 2 scale, or on a linear scale again.
     */
    public static void updateYAxis(JFreeChart chart, boolean log2) {
        XYPlot plot = chart.getXYPlot();
        plot.setRangeAxis(createAxis(plot.getRangeAxis(), log2));
    }

    private static ValueAxis createAxis(ValueAxis old, boolean log2) {
        ValueAxis axis;
        if (log2) {
            LogAxis logAxis = new LogAxis(old.getLabel());
            logAxis.setBase(2);
            axis = logAxis;
        } else {
            NumberAxis numberAxis = new NumberAxis(old.getLabel());
            numberAxis.setAutoRangeIncludesZero(false);
            axis = numberAxis;
        }
        axis.setLabelFont(old.getLabelFont());
        axis.setTickLabelFont(old.getTickLabelFont());
        return axis;
    }
}
