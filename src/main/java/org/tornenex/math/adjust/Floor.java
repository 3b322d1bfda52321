/*
 * Raises each element below the floor up to the floor, in place; the floor is 0.0 until setFloor
 * is called.
 */
package org.tornenex.math.adjust;

import org.tornenex.matrix.DoubleList;

public class Floor implements AdjustDataFunction {

	double floor;

	public void adjust(DoubleList data) {
		for (int j = 0, length = data.size(); j < length; j++) {
			double d = data.get(j);
			// NaN compares false, so NaN entries stay as they are.
			if (d < floor) {
				data.set(j, floor);
			}
		}
	}

	public String getDescription() {
		return "Sets all values less than the floor to the floor.";
	}
	
	public double getFloor() {
		return floor;
	}
	public void setFloor(double floor) {
		this.floor = floor;
	}
}
