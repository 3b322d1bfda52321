package org.tornenex.clustering.hierarchical.algorithm.metrics;

import org.tornenex.math.stat.function.DoubleListDoubleListFunction;
import org.tornenex.matrix.DoubleList;

/**
 * Pearson correlation distance, 1 - r. Positions where either list holds NaN are left out.
 */
public class Pearson implements DoubleListDoubleListFunction {

    public double evaluate(DoubleList x, DoubleList y) {
        return 1 - correlation(x, y);
    }

    /**
     * Returns the Pearson correlation of the pairs where both values are present, or NaN when
     * fewer than two such pairs exist or either list is constant.
     */
    static double correlation(DoubleList x, DoubleList y) {
        double sumX = 0, sumY = 0, sumXX = 0, sumYY = 0, sumXY = 0;
        int n = 0;
        for (int i = 0, size = x.size(); i < size; i++) {
            double a = x.get(i);
            double b = y.get(i);
            if (Double.isNaN(a) || Double.isNaN(b)) {
                continue;
            }
            sumX += a;
            sumY += b;
            sumXX += a * a;
            sumYY += b * b;
            sumXY += a * b;
            n++;
        }
        if (n < 2) {
            return Double.NaN;
        }
        double cov = sumXY - sumX * sumY / n;
        double varX = sumXX - sumX * sumX / n;
        double varY = sumYY - sumY * sumY / n;
        return cov / Math.sqrt(varX * varY);
    }
}
