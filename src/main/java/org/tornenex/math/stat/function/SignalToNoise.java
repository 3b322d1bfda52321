package org.tornenex.math.stat.function;

import org.tornenex.matrix.DoubleList;

/**
 * Signal to noise: (center of x - center of y) / (sd of x + sd of y), where the center is the
 * mean, or the median when useMedian is set, and each sd is at least minStandardDeviation when
 * that is set.
 */
public class SignalToNoise extends AbstractTwoClassStatistic {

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
        return (centerX - centerY) / noise(x, sdX, y, sdY);
    }

    /**
     * The divisor of the difference of the centers, from the two lists and their sds.
     */
    double noise(DoubleList x, double sdX, DoubleList y, double sdY) {
        return sdX + sdY;
    }

    public String toString() {
        return "Signal to noise";
    }
}
