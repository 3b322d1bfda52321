package org.tornenex.math.adjust;

import org.tornenex.matrix.DoubleList;

/**
 * Changes the values of a list in place, such as one row or column of a dataset.
 */
public interface AdjustDataFunction {

    public void adjust(DoubleList list);
}
