/*
 * Computes the sample standard deviation over the values that are not NaN. The mean comes either
 * from its own Mean instance, which also skips NaNs, or from the caller.
 */
package org.tornenex.math.stat.function;

import org.tornenex.matrix.DoubleList;

public class Stdev implements DoubleListFunction {

    private Mean mean;

    public Stdev() {
        mean = new Mean();
    }

    public double evaluate(DoubleList list) {
        return evaluate(list, mean.evaluate(list));
    }

    public String toString() {
        return "Standard deviation";
    }

    /**
     * Use a pre-computed mean
     *
     * @param list the list to evaluate
     */
    public double evaluate(DoubleList list, double mean) {

        double sum = 0;
        double n = 0;
        int size = list.size();
        for (int j = 0; j < size; j++) {
            double x = list.get(j);

            if (!Double.isNaN(x)) {
                double diff = (x - mean);
                diff = diff * diff;
                sum += diff;
                n++;
            }
        }
        // Divides by n - 1, and raises the divisor to 1 when there is one usable value or none.
        // Example: [2, 4] has mean 3, squared deviations that sum to 2 and divisor 1, so the
        // result is sqrt(2).
        n--;
        if (n < 1) {
            n = 1;
        }
        double variance = sum / n;
        return Math.sqrt(variance);
    }
}
