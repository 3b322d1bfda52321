/*
 * Computes the cosine similarity of two equal-length lists in one pass, accumulating the dot
 * product and both squared magnitudes.
 */
package org.tornenex.math.stat.function;

import org.tornenex.matrix.DoubleList;

public class CosineDistance implements DoubleListDoubleListFunction {

    public double evaluate(DoubleList xList, DoubleList yList) {

        if (xList.size() != yList.size()) {
            throw new IllegalArgumentException("Size of lists must be equal.");
        }

        // Calculate Cosine similarity
        double sum = 0;
        double mag_x = 0;
        double mag_y = 0;

        int size = xList.size();

        for (int ind = 0; ind < size; ind++) {

            double x = xList.get(ind);
            double y = yList.get(ind);

            mag_x += x * x;
            mag_y += y * y;
            sum += x * y;
        }

        // Divides the dot product by the product of the magnitudes, so [1,0] and [1,1] give
        // 1/sqrt(1*2), about 0.707. A list of all zeros gives 0/0, which is NaN.
        return sum / Math.sqrt(mag_x * mag_y);
    }
}
