/*
 * Counts the list elements whose absolute value is at least a threshold, and returns the count as
 * a double.
 */
package org.tornenex.math.stat.function;

import org.tornenex.matrix.DoubleList;

public class NumberAbsValueGreaterOrEqualTo implements DoubleListFunction {

    /**
     * The threshold defaults to 0, and then every element that is not NaN is counted, because NaN
     * fails the comparison.
     */
    private double value;


    public double evaluate(DoubleList list) {

        int count = 0;
        double d;
        for (int j = 0, length = list.size(); j < length; j++) {
            d = list.get(j);
            if (Math.abs(d) >= value) {
                count++;
            }
        }
        return count;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        // Stores the magnitude, so setValue(-2) and setValue(2) both set a threshold of 2.
        value = Math.abs(value);
        this.value = value;
    }

    public String getDescription() {
        return "Counts the number of absolute values greater than or equal to Y.";
    }

    public String toString() {
        return "Number abs(value) >= " + value;
    }
}
