package org.tornenex.plot;

import org.jfree.data.xy.XYSeriesCollection;

/**
 * Bars of a histogram whose bins are value / bin width truncated toward zero, as HistogramPlot
 * counts them. A bar at x = bin * width spans the values of its bin: [x, x + width) above zero,
 * (x - width, x] below zero, and (-width, width) for bin 0.
 */
public class HistogramDataset extends XYSeriesCollection {

    private double binWidth;

    public HistogramDataset(double binWidth) {
        this.binWidth = binWidth;
    }

    public void setBinWidth(double binWidth) {
        this.binWidth = binWidth;
    }

    @Override
    public Number getStartX(int series, int item) {
        return getStartXValue(series, item);
    }

    @Override
    public double getStartXValue(int series, int item) {
        double x = getXValue(series, item);
        return x > 0 ? x : x - binWidth;
    }

    @Override
    public Number getEndX(int series, int item) {
        return getEndXValue(series, item);
    }

    @Override
    public double getEndXValue(int series, int item) {
        double x = getXValue(series, item);
        return x < 0 ? x : x + binWidth;
    }
}
