/*
 * Computes the Euclidean distance between two equal-length lists as the square root of the summed
 * squared differences of their elements.
 */
package org.tornenex.math.stat.function;

import org.tornenex.matrix.DoubleList;

public class EuclideanDistance implements DoubleListDoubleListFunction {

    public double evaluate(DoubleList x, DoubleList y) {

        if (x.size() != y.size()) {
            throw new IllegalArgumentException("Size of lists must be equal.");
        }

        double dist = 0;
        double x_i;
        double y_i;

        int N = x.size();
        for (int i = 0; i < N; i++) {
            x_i = x.get(i);
            y_i = y.get(i);
            dist += (x_i - y_i) * (x_i - y_i);
        }
        // Example: [0,0] and [3,4] sum to 9 + 16 = 25, so the result is 5; a NaN element makes the
        // result NaN.
        return Math.sqrt(dist);
    }
}
