package org.tornenex.clustering.hierarchical.algorithm.metrics;

import java.util.Arrays;
import java.util.Comparator;

import org.tornenex.math.stat.function.DoubleListDoubleListFunction;
import org.tornenex.matrix.DoubleList;
import org.tornenex.matrix.RowArrayDoubleList;

/**
 * Spearman's rank correlation distance, 1 - rho: the Pearson distance of the ranks of the pairs
 * where both values are present.
 */
public class Spearman implements DoubleListDoubleListFunction {

    public double evaluate(DoubleList x, DoubleList y) {
        int size = x.size();
        int n = 0;
        double[] a = new double[size];
        double[] b = new double[size];
        for (int i = 0; i < size; i++) {
            if (!Double.isNaN(x.get(i)) && !Double.isNaN(y.get(i))) {
                a[n] = x.get(i);
                b[n] = y.get(i);
                n++;
            }
        }
        a = rank(Arrays.copyOf(a, n));
        b = rank(Arrays.copyOf(b, n));
        return 1 - Pearson.correlation(new RowArrayDoubleList(new double[][]{a}), new RowArrayDoubleList(new double[][]{b}));
    }

    /**
     * Replaces each value by its rank within its column (1 for the smallest), in place. Tied
     * values share their mean rank, and NaN values stay NaN.
     */
    public static void columnRankNormalize(double[][] array) {
        if (array.length == 0) {
            return;
        }
        int rows = array.length;
        for (int j = 0, columns = array[0].length; j < columns; j++) {
            double[] column = new double[rows];
            for (int i = 0; i < rows; i++) {
                column[i] = array[i][j];
            }
            double[] ranks = rank(column);
            for (int i = 0; i < rows; i++) {
                array[i][j] = ranks[i];
            }
        }
    }

    /**
     * Returns the ranks of the values, ties sharing their mean rank. NaN values get NaN.
     */
    static double[] rank(final double[] values) {
        Integer[] order = new Integer[values.length];
        int n = 0;
        for (int i = 0; i < values.length; i++) {
            if (!Double.isNaN(values[i])) {
                order[n++] = i;
            }
        }
        order = Arrays.copyOf(order, n);
        Arrays.sort(order, new Comparator<Integer>() {
            public int compare(Integer i, Integer j) {
                return Double.compare(values[i], values[j]);
            }
        });
        double[] ranks = new double[values.length];
        Arrays.fill(ranks, Double.NaN);
        for (int start = 0; start < n; ) {
            int end = start;
            while (end + 1 < n && values[order[end + 1]] == values[order[start]]) {
                end++;
            }
            // positions start..end are tied; their ranks are start + 1 .. end + 1
            double rank = (start + end) / 2.0 + 1;
            for (int k = start; k <= end; k++) {
                ranks[order[k]] = rank;
            }
            start = end + 1;
        }
        return ranks;
    }
}
