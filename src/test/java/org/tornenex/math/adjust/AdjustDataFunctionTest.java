/*
 * Runs each adjust function row by row over small matrices and compares the adjusted rows with
 * values worked by hand.
 */
package org.tornenex.math.adjust;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.tornenex.math.stat.function.Max;
import org.tornenex.matrix.DefaultDataset;
import org.tornenex.matrix.RowArrayDoubleList;

/**
 * The adjust functions, run over rows the way the Adjust Data tool runs them.
 */
public class AdjustDataFunctionTest {

    /**
     * Wraps the values, with null names, in a dataset and points one RowArrayDoubleList at each
     * row in turn. adjust rewrites that row through the list, and getArray returns the whole
     * matrix. At least one row is needed, since values[0] sizes the columns.
     */
    private static double[][] adjustRows(AdjustDataFunction f, double[][] values) {
        DefaultDataset dataset = new DefaultDataset(values, new String[values.length], new String[values[0].length]);
        RowArrayDoubleList rowList = new RowArrayDoubleList(dataset);
        for (int i = 0; i < values.length; i++) {
            rowList.setRowIndex(i);
            f.adjust(rowList);
        }
        return rowList.getArray();
    }

    @Test
    public void rowFunctions() {
        double[][] data = {{1, 2, 6}, {1, 4, 10}};
        // Row {1, 2, 6} has mean 3, giving -2, -1, 3. Row {1, 4, 10} has median 4, giving -3, 0,
        // 6, and maximum 10, giving 0.1, 0.4, 1.
        assertArrayEquals(new double[]{-2, -1, 3}, adjustRows(new MeanCenter(), data)[0], 1e-9);
        assertArrayEquals(new double[]{-3, 0, 6}, adjustRows(new MedianCenter(), data)[1], 1e-9);
        assertArrayEquals(new double[]{0.1, 0.4, 1}, adjustRows(new RowScale(new Max()), data)[1], 1e-9);
        // the row is scaled by its standard deviation (2 here), not centered
        double[] normalized = adjustRows(new Normalize(), new double[][]{{2, 4, 0}})[0];
        // Mean 2, squared deviations 0 + 4 + 4 = 8, over n-1 = 2 gives variance 4, so each value
        // is divided by 2.
        assertArrayEquals(new double[]{1, 2, 0}, normalized, 1e-9);
    }

    @Test
    public void logAndBounds() {
        // log2 leaves values at or below 0 as they are; a missing value stays missing
        assertArrayEquals(new double[]{3, 0, -4, Double.NaN}, adjustRows(new Log2(), new double[][]{{8, 1, -4, Double.NaN}})[0], 1e-9);
        // 2^3 = 8 and 2^-1 = 0.5.
        assertArrayEquals(new double[]{8, 0.5}, adjustRows(new InverseLog2(), new double[][]{{3, -1}})[0], 1e-9);
        Floor floor = new Floor();
        floor.setFloor(1);
        Ceiling ceiling = new Ceiling();
        ceiling.setCeiling(5);
        Add add = new Add();
        add.setValue(10);
        // The same row goes to all three functions, and each expected result is worked from these
        // original values. Floor 1 lifts 0 to 1, ceiling 5 lowers 9 to 5, and adding 10 shifts
        // every value; NaN passes each unchanged.
        double[][] data = {{0, 3, 9, Double.NaN}};
        assertArrayEquals(new double[]{1, 3, 9, Double.NaN}, adjustRows(floor, data)[0], 1e-9);
        assertArrayEquals(new double[]{0, 3, 5, Double.NaN}, adjustRows(ceiling, data)[0], 1e-9);
        assertArrayEquals(new double[]{10, 13, 19, Double.NaN}, adjustRows(add, data)[0], 1e-9);
    }
}
