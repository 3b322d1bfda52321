/*
 * Checks the Euclidean and cosine distance functions on pairs of rows read through two row views
 * of one small dataset, including a row with NaN, a zero row and views of unequal size.
 */
package org.tornenex.math.stat.function;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.tornenex.matrix.DatasetRowView;
import org.tornenex.matrix.DefaultDataset;

public class DistanceTest {

    /**
     * The rows are the origin, (3, 4), (1, 0), (1, 1) and a row with a missing y.
     */
    private final DefaultDataset dataset = new DefaultDataset(new double[][]{{0, 0}, {3, 4}, {1, 0}, {1, 1}, {1, Double.NaN}},
            new String[5], new String[]{"x", "y"});

    private double distance(DoubleListDoubleListFunction f, int row1, int row2) {
        DatasetRowView x = new DatasetRowView(dataset);
        DatasetRowView y = new DatasetRowView(dataset);
        x.setIndex(row1);
        y.setIndex(row2);
        return f.evaluate(x, y);
    }

    @Test
    public void distances() {
        // sqrt(3² + 4²) = 5.
        assertEquals(5, distance(new EuclideanDistance(), 0, 1), 1e-9);
        assertEquals(Double.NaN, distance(new EuclideanDistance(), 0, 4), 0);
        // The expected value is the cosine of the angle between (1, 0) and (1, 1), which is 1 /
        // sqrt(2).
        assertEquals(1 / Math.sqrt(2), distance(new CosineDistance(), 2, 3), 1e-9);
        // The zero row has no direction, so NaN is expected.
        assertEquals(Double.NaN, distance(new CosineDistance(), 0, 1), 0);
    }

    @Test(expected = IllegalArgumentException.class)
    public void listsOfDifferentSize() {
        DatasetRowView x = new DatasetRowView(dataset);
        // A view limited to column 0 has size 1 against 2.
        DatasetRowView y = new DatasetRowView(dataset, new int[]{0});
        new EuclideanDistance().evaluate(x, y);
    }
}
