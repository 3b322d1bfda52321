package org.tornenex.math.stat.function;

import org.tornenex.matrix.DoubleList;

/**
 * A statistic computed from two lists of values, such as a distance between two rows.
 */
public interface DoubleListDoubleListFunction {

    public double evaluate(DoubleList x, DoubleList y);
}
