/*
 * Averages the values of a list, leaving NaNs out of both the sum and the count.
 */
package org.tornenex.math.stat.function;

import org.tornenex.matrix.DoubleList;

public class Mean implements DoubleListFunction {


    public double evaluate(DoubleList list) {

        double sum = 0;
        int count = 0;

        double d;
        for (int i = 0, size = list.size(); i < size; i++) {
            d = list.get(i);
            if (!Double.isNaN(d)) {
                sum += d;
                count++;
            }
        }

        // An empty list or one of only NaNs gives 0/0, which is NaN.
        return (sum / count);
    }

    public String toString() {
        return "Mean";
    }
}
