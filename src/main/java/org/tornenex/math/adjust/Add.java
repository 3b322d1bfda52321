/*
 * Adds the configured value to each element of the list in place; the value is 0.0 until setValue
 * is called.
 */
package org.tornenex.math.adjust;

import org.tornenex.matrix.DoubleList;

public class Add implements AdjustDataFunction {
    private double value;
    
    public void setValue(double value) {
        this.value = value;
    }
    
    public void adjust(DoubleList list) {
    	for (int j = 0, length = list.size(); j < length; j++) {
            double d = list.get(j);
            d += value;
            list.set(j, d);
        }
    }
}
