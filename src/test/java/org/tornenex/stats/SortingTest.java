package org.tornenex.stats;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class SortingTest {

    @Test
    public void index() {
        double[] values = {2, Double.NaN, 5, 2, -1};
        // equal values keep their order; the missing value comes last either way
        assertArrayEquals(new int[]{2, 0, 3, 4, 1}, Sorting.index(values, Sorting.DESCENDING));
        assertArrayEquals(new int[]{4, 0, 3, 2, 1}, Sorting.index(values, Sorting.ASCENDING));
    }
}
