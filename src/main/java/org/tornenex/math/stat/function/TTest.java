package org.tornenex.math.stat.function;

import org.tornenex.matrix.DoubleList;

/**
 * Two-class t statistic with unequal variances: (center of x - center of y) / sqrt(var x / n x +
 * var y / n y), where the center is the mean, or the median when useMedian is set, each sd is at
 * least minStandardDeviation when that is set, and n counts the values that aren't NaN.
 */
public class TTest extends SignalToNoise {

    @Override
    double noise(DoubleList x, double sdX, DoubleList y, double sdY) {
        return Math.sqrt(sdX * sdX / count(x) + sdY * sdY / count(y));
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
