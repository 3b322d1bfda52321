/*
 * Computes a list's coefficient of variation as its standard deviation divided by its mean, both
 * taken from DoubleListStatUtils.
 */
package org.tornenex.math.stat.function;

import org.tornenex.math.DoubleListStatUtils;
import org.tornenex.matrix.DoubleList;

public class CoefficientOfVariation implements DoubleListFunction {

    public double evaluate(DoubleList list) {
        double mean = DoubleListStatUtils.mean(list);
        double stdev = DoubleListStatUtils.stdev(list, mean);
        // Example: mean 4 and stdev 2 give 0.5; a zero mean makes the division infinite or NaN.
        return stdev / mean;
    }

    public String toString() {
        return "Coefficient of variation";
    }
}
