/*
 * Divides each nonzero element by the list's standard deviation in place, without subtracting the
 * mean; for example, 4 with stdev 2 becomes 2.
 */
package org.tornenex.math.adjust;

import org.tornenex.math.DoubleListStatUtils;
import org.tornenex.matrix.DoubleList;

public class Normalize implements AdjustDataFunction {
    public void adjust(DoubleList data) {
        double mean = DoubleListStatUtils.mean(data);
        double stdev = DoubleListStatUtils.stdev(data, mean);
        for (int j = 0, length = data.size(); j < length; j++) {
            double d = data.get(j);
            // Skipping zeros keeps them at 0 even when stdev is 0, where 0/0 would give NaN.
            if (d != 0.0) {
                d /= stdev;
                data.set(j, d);
            }
        }
    }
}
