package org.tornenex.math.stat.function;

import org.tornenex.matrix.DoubleList;

/**
 * Two-class t statistic with unequal variances: (center of x - center of y) / sqrt(var x / n x +
 * var y / n y), where the center is the mean, or the median when useMedian is set, each sd is at
 * least minStandardDeviation when that is set, and n counts the values that aren't NaN.
 */
public class TTest extends AbstractTwoClassStatistic {

    public double evaluate(DoubleList x, DoubleList y) {
        double meanX = mean.evaluate(x);
        double meanY = mean.evaluate(y);
        double sdX = standardDeviation.evaluate(x, meanX);
        double sdY = standardDeviation.evaluate(y, meanY);
        if (!Double.isNaN(minStandardDeviation)) {
            sdX = Math.max(sdX, minStandardDeviation);
            sdY = Math.max(sdY, minStandardDeviation);
        }
        double centerX = useMedian ? percentile.evaluate(x) : meanX;
        double centerY = useMedian ? percentile.evaluate(y) : meanY;
        return (centerX - centerY) / Math.sqrt(sdX * sdX / count(x) + sdY * sdY / count(y));
    }

    private static int count(DoubleList list) {
        int count = 0;
        for (int i = 0, size = list.size(); i < size; i++) {
            if (!Double.isNaN(list.get(i))) {
                count++;
            }
        }
        return count;
    }

    public String toString() {
        return "t-test";
    }
}
