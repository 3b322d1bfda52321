package org.tornenex.plot;

import org.jfree.data.xy.XYSeriesCollection;

/**
 * Bars of a histogram whose bins are value / bin width rounded down, as HistogramPlot counts
 * them. A bar at x = bin * width spans the values of its bin, [x, x + width).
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
        return getXValue(series, item);
    }

    @Override
    public Number getEndX(int series, int item) {
        return getEndXValue(series, item);
    }

    @Override
    public double getEndXValue(int series, int item) {
        return getXValue(series, item) + binWidth;
    }
}
