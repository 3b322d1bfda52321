package org.tornenex.clustering.hierarchical.algorithm.metrics;

import org.tornenex.math.stat.function.DoubleListDoubleListFunction;
import org.tornenex.matrix.DoubleList;

/**
 * City-block (Manhattan) distance, the sum of the absolute differences. Positions where either
 * list holds NaN are left out.
 */
public class CityBlock implements DoubleListDoubleListFunction {

    public double evaluate(DoubleList x, DoubleList y) {
        double sum = 0;
        for (int i = 0, size = x.size(); i < size; i++) {
            double d = Math.abs(x.get(i) - y.get(i));
            if (!Double.isNaN(d)) {
                sum += d;
            }
        }
        return sum;
    }
}
