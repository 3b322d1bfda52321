package org.tornenex.math.stat.function;

import org.tornenex.matrix.DoubleList;

/**
 * A statistic computed from one list of values, such as the mean of a row.
 */
public interface DoubleListFunction {

    public double evaluate(DoubleList list);
}
