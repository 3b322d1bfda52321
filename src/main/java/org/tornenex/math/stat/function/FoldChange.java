/*
 * Divides the absolute value of a list's largest element by the absolute value of its smallest,
 * and rejects lists with fewer than two elements.
 */
package org.tornenex.math.stat.function;

import org.tornenex.math.DoubleListStatUtils;
import org.tornenex.matrix.DoubleList;

public class FoldChange implements DoubleListFunction {

    public double evaluate(DoubleList list) {
        if (list.size() < 2) {
            throw new IllegalArgumentException("Must have two columns to calculate fold change");
        }

        double max = DoubleListStatUtils.max(list);
        double min = DoubleListStatUtils.min(list);

        // A minimum of zero returns NaN rather than dividing by zero. Examples: [2, 8] gives 4,
        // and [-4, 2] gives 2/4 = 0.5.
        if (min == 0) {
            return Double.NaN;
        } else {
            return Math.abs(max) / Math.abs(min);
        }
    }

    public String toString() {
        return "abs(max)/abs(min)";
    }
}
