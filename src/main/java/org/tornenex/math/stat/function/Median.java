/*
 * Returns a list's median as the 50th percentile computed by DoubleListStatUtils.percentile.
 */
package org.tornenex.math.stat.function;

import org.tornenex.math.DoubleListStatUtils;
import org.tornenex.matrix.DoubleList;

public class Median implements DoubleListFunction {

    public double evaluate(DoubleList list) {
        return DoubleListStatUtils.percentile(list, 50);
    }

    @Override
    public String toString() {
        return "Median";
    }
}
