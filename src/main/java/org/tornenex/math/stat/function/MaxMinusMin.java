/*
 * Returns abs(max) minus abs(min) of a list, using the extremes found by DoubleListStatUtils.
 */
package org.tornenex.math.stat.function;

import org.tornenex.math.DoubleListStatUtils;
import org.tornenex.matrix.DoubleList;

public class MaxMinusMin implements DoubleListFunction {

    public double evaluate(DoubleList list) {
        if (list.size() < 2) {
            throw new IllegalArgumentException("Must have two columns to calculate fold change");
        }

        double max = DoubleListStatUtils.max(list);
        double min = DoubleListStatUtils.min(list);

        // The absolute values are taken before subtracting, so [-5, 3] gives 3 - 5 = -2 and not
        // the range of 8.
        return Math.abs(max) - Math.abs(min);
    }

    public String toString() {
        return "abs(max) - abs(min)";
    }

}
