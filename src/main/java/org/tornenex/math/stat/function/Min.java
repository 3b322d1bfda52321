/*
 * Finds the smallest value in a list, ignoring NaNs.
 */
package org.tornenex.math.stat.function;

import org.tornenex.matrix.DoubleList;

public class Min implements DoubleListFunction {

    public double evaluate(DoubleList list) {
        // Starts at positive infinity, so an empty list or one of only NaNs returns positive
        // infinity.
        double min = Double.POSITIVE_INFINITY;
        double d;
        for (int i = 0, size = list.size(); i < size; i++) {
            d = list.get(i);
            if (!Double.isNaN(d)) {
                min = d < min ? d : min;
            }
        }
        return min;
    }

}
