/*
 * Subtracts the 50th percentile, computed once before the loop, from every element in place; for
 * example, 1, 2, 6 becomes -1, 0, 4.
 */
package org.tornenex.math.adjust;

import org.tornenex.math.DoubleListStatUtils;
import org.tornenex.matrix.DoubleList;

public class MedianCenter implements AdjustDataFunction {
    public void adjust(DoubleList data) {
        double median = DoubleListStatUtils.percentile(data, 50);
        for (int j = 0, length = data.size(); j < length; j++) {
            double d = data.get(j);
            d -= median;
            data.set(j, d);
        }
    }
}
