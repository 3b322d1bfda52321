/*
 * Replaces each element d with 2 to the power d, in place; for example, 3 becomes 8.
 */
package org.tornenex.math.adjust;

import org.tornenex.matrix.DoubleList;

public class InverseLog2 implements AdjustDataFunction {
    public void adjust(DoubleList data) {
    	for (int j = 0, length = data.size(); j < length; j++) {
            double d = data.get(j);
            data.set(j, Math.pow(2.0, d));
        }
    }
}
