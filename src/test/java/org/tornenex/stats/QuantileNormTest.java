/*
 * Checks QuantileNorm.qnorm, which rewrites a rows-by-columns array in place. It also checks
 * ColumnStats.pearson, whose fourth argument decides whether a column pair with a missing value is
 * scored.
 */
package org.tornenex.stats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.tornenex.matrix.DefaultDataset;

public class QuantileNormTest {

    @Test
    public void columnsGetTheMeanDistribution() {
        // Four rows and two columns. Each column is normalized over its rows.
        double[][] data = {{5, 4}, {2, 1}, {3, 4}, {4, 2}};
        QuantileNorm.qnorm(data);
        // sorted columns 2 3 4 5 and 1 2 4 4 give the reference 1.5 2.5 4 4.5; the tied 4s share
        // the mean of ranks 3 and 4
        assertArrayEquals(new double[]{4.5, 4.25}, data[0], 1e-9);
        // Each column's smallest value, 2 and 1, takes the smallest reference value, 1.5.
        assertArrayEquals(new double[]{1.5, 1.5}, data[1], 1e-9);
        assertArrayEquals(new double[]{2.5, 4.25}, data[2], 1e-9);
        assertArrayEquals(new double[]{4, 2.5}, data[3], 1e-9);
    }

    @Test
    public void missingValuesStayMissing() {
        // Column 1 has only two values. The test expects them mapped to the ends of the reference,
        // 5.5 and 16.5, with the NaN kept.
        double[][] data = {{1, 10}, {2, Double.NaN}, {3, 30}};
        QuantileNorm.qnorm(data);
        // reference: 5.5, then (2 + 20) / 2 = 11, then 16.5
        assertArrayEquals(new double[]{5.5, 11, 16.5}, new double[]{data[0][0], data[1][0], data[2][0]}, 1e-9);
        assertArrayEquals(new double[]{5.5, Double.NaN, 16.5}, new double[]{data[0][1], data[1][1], data[2][1]}, 1e-9);
    }

    @Test
    public void pearson() {
        DefaultDataset dataset = new DefaultDataset(new double[][]{{1, 2, 5}, {2, 4, Double.NaN}, {3, 6, 1}},
                new String[3], new String[]{"a", "b", "c"});
        // Column b is twice column a, so r = 1.
        assertEquals(1, ColumnStats.pearson(dataset, 0, 1, 1.0), 1e-9);
        // Row 2 has NaN in column c. With 1.0 the pair is not scored. With 0.5 the two complete
        // rows, (1, 5) and (3, 1), lie on a falling line, so r = -1.
        assertEquals(Double.NaN, ColumnStats.pearson(dataset, 0, 2, 1.0), 0);
        assertEquals(-1, ColumnStats.pearson(dataset, 0, 2, 0.5), 1e-9);
    }
}
