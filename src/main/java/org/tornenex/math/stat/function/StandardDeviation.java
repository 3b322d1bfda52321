package org.tornenex.math.stat.function;

import org.tornenex.math.DoubleListStatUtils;
import org.tornenex.matrix.DoubleList;

public class StandardDeviation implements DoubleListFunction {

    /**
     * Mean used by the last evaluate call, exposed through getMean.
     */
    private double mean;

    public double evaluate(DoubleList list) {
        mean = DoubleListStatUtils.mean(list);
        double stdev = DoubleListStatUtils.stdev(list, mean);
        return stdev;
    }


    /**
     * Uses the given mean instead of computing one, and still stores it for getMean.
     */
    public double evaluate(DoubleList list, double mean) {
        this.mean = mean;
        double stdev = DoubleListStatUtils.stdev(list, mean);
        return stdev;
    }


    public double getMean() {
        return mean;
    }
}
