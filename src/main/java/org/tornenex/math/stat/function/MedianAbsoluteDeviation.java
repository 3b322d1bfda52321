/*
 * Computes the median of each value's absolute distance from the list's median, multiplied by a
 * constant when adjust is set. The method evaluate also stores that median, so getMedian can read
 * it afterward.
 */
package org.tornenex.math.stat.function;

import org.apache.commons.math.stat.StatUtils;
import org.tornenex.math.DoubleListStatUtils;
import org.tornenex.matrix.DoubleList;

/**
 * Median Absolute Deviation -- robust estimate of the variability of data.
 */
public class MedianAbsoluteDeviation implements DoubleListFunction {


    private double median;
    /**
     * The result is multiplied by this value only when adjust is true.
     */
    private double constant = 1.4826;
    private boolean adjust = false;

    public MedianAbsoluteDeviation() {
    }

    public MedianAbsoluteDeviation(boolean adjust) {
        this.adjust = adjust;
    }


    public double evaluate(DoubleList data) {
        median = DoubleListStatUtils.percentile(data, 50);
        int length = data.size();
        double[] temp = new double[length];
        for (int j = 0; j < length; j++) {
            temp[j] = Math.abs(data.get(j) - median);
        }
        // Example: [1, 2, 4] has median 2 and deviations [1, 0, 2], whose median is 1.
        double r = StatUtils.percentile(temp, 50);
        return adjust ? r * constant : r;
    }


    public String toString() {
        return "Median absolute deviation";
    }

    /**
     * Returns the median from the latest evaluate call, or 0.0 before any call.
     */
    public double getMedian() {
        return median;
    }
}
