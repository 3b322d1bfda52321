/*
 * Finds the largest value in a list, ignoring NaNs.
 */
package org.tornenex.math.stat.function;

import org.tornenex.matrix.DoubleList;

public class Max implements DoubleListFunction {

    public double evaluate(DoubleList list) {
        // Starts at negative infinity, so an empty list or one of only NaNs returns negative
        // infinity.
        double max = Double.NEGATIVE_INFINITY;
        double d;
        for (int i = 0, size = list.size(); i < size; i++) {
            d = list.get(i);
            if (!Double.isNaN(d)) {
                max = d > max ? d : max;
            }
        }
        return max;

    }
}
