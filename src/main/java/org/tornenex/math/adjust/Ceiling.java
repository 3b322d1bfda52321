/*
 * Caps each element at the ceiling in place and leaves values at or below it untouched; the
 * ceiling is 0.0 until set.
 */
package org.tornenex.math.adjust;

import org.tornenex.matrix.DoubleList;

public class Ceiling implements AdjustDataFunction {

	public void adjust(DoubleList data) {
		for (int j = 0, length = data.size(); j < length; j++) {
			double d = data.get(j);
			if (d > ceiling) {
				data.set(j, ceiling);
			}
		}
	}

	private double ceiling;
	
	public double getCeiling() {
		return ceiling;
	}
	public void setCeiling(double ceiling) {
		this.ceiling = ceiling;
	}

}
