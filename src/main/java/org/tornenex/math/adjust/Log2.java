/*
 * Takes base-2 logs as the natural log divided by ln 2; for example, 8 gives ln 8 / ln 2 = 3.
 */
package org.tornenex.math.adjust;

import org.tornenex.matrix.DoubleList;

public class Log2 implements AdjustDataFunction {

	public static final double LOG2_CONSTANT = Math.log(2);
	
    public void adjust(DoubleList data) {
    	for (int j = 0, length = data.size(); j < length; j++) {
            double d = data.get(j);
            // Zero and negative values have no real log, so they are kept as they are, as log2
            // also does.
            if (d > 0) {
            	data.set(j, Math.log(d) / LOG2_CONSTANT);
            }
        }
    }
    
    public static double log2(double d) {
		return (d <= 0) ? d : Math.log(d) / LOG2_CONSTANT;
    }
}
