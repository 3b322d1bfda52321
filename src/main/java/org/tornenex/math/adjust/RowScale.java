/*
 * Divides every element by one value that the supplied function computes from the whole list
 * before any element changes.
 */
package org.tornenex.math.adjust;

import org.tornenex.math.stat.function.DoubleListFunction;
import org.tornenex.matrix.DoubleList;

public class RowScale implements AdjustDataFunction {

	private DoubleListFunction function;

	public RowScale(DoubleListFunction function) {
		this.function = function;
	}

	public void adjust(DoubleList data) {
        double f = function.evaluate(data);
        for (int j = 0, columns = data.size(); j < columns; j++) {
            double d = data.get(j);
            // If f is 0, double division gives infinity or NaN rather than throwing.
            d /= f;
            data.set(j, d);
        }
    }
}
