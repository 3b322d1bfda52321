/*
 * Computes a standard deviation through DoubleListStatUtils and remembers the mean it used, so
 * getMean can return it after evaluate.
 */
package org.tornenex.math.stat.function;

import org.tornenex.math.DoubleListStatUtils;
import org.tornenex.matrix.DoubleList;

public class StandardDeviation implements DoubleListFunction {

    private double mean;

    public double evaluate(DoubleList list) {
        mean = DoubleListStatUtils.mean(list);
        return DoubleListStatUtils.stdev(list, mean);
    }


    /**
     * Uses the mean given by the caller instead of computing one, and stores it for getMean.
     */
    public double evaluate(DoubleList list, double mean) {
        this.mean = mean;
        return DoubleListStatUtils.stdev(list, mean);
    }


    public double getMean() {
        return mean;
    }
}
