/*
 * Subtracts the mean, computed once before the loop, from every element in place; for example, 1,
 * 2, 6 becomes -2, -1, 3.
 */
package org.tornenex.math.adjust;

import org.tornenex.math.DoubleListStatUtils;
import org.tornenex.matrix.DoubleList;

public class MeanCenter implements AdjustDataFunction {
    public void adjust(DoubleList list) {
        double mean = DoubleListStatUtils.mean(list);
        for (int j = 0, length = list.size(); j < length; j++) {
            double d = list.get(j);
            d -= mean;
            list.set(j, d);
        }
    }
}
