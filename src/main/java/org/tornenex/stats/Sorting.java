package org.tornenex.stats;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorting helpers that return the order of values rather than moving them.
 */
public class Sorting {

    public static final int ASCENDING = 0;
    public static final int DESCENDING = 1;

    private Sorting() {
    }

    /**
     * Returns the indices of the values in sorted order, so values[index[0]] comes first. Equal
     * values keep their original order, and missing values (NaN) come last in either order.
     *
     * @param order ASCENDING or DESCENDING
     */
    public static int[] index(final double[] values, final int order) {
        Integer[] indices = new Integer[values.length];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = i;
        }
        Arrays.sort(indices, new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                double x = values[a];
                double y = values[b];
                if (Double.isNaN(x) || Double.isNaN(y)) {
                    return Boolean.compare(Double.isNaN(x), Double.isNaN(y));
                }
                return order == DESCENDING ? Double.compare(y, x) : Double.compare(x, y);
            }
        });
        int[] result = new int[indices.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = indices[i];
        }
        return result;
    }
}
