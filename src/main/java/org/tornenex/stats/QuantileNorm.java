package org.tornenex.stats;

import java.util.Arrays;

/**
 * Quantile normalization: gives every column of a matrix the same distribution, the mean of the
 * sorted columns.
 */
public class QuantileNorm {

    private QuantileNorm() {
    }

    /**
     * Normalizes the columns of data, indexed [row][column], in place. Missing values (NaN) stay
     * missing; a column with fewer values is read and written at the same relative ranks. Tied
     * values share their mean rank.
     */
    public static void qnorm(double[][] data) {
        int rows = data.length;
        if (rows == 0) {
            return;
        }
        int columns = data[0].length;
        double[][] sorted = new double[columns][];
        for (int j = 0; j < columns; j++) {
            double[] column = new double[rows];
            int count = 0;
            for (int i = 0; i < rows; i++) {
                if (!Double.isNaN(data[i][j])) {
                    column[count++] = data[i][j];
                }
            }
            sorted[j] = Arrays.copyOf(column, count);
            Arrays.sort(sorted[j]);
        }

        // The reference distribution: at each of the rows ranks, the mean over the columns.
        double[] reference = new double[rows];
        for (int r = 0; r < rows; r++) {
            double q = rows == 1 ? 0 : r / (double) (rows - 1);
            double sum = 0;
            int n = 0;
            for (int j = 0; j < columns; j++) {
                if (sorted[j].length > 0) {
                    sum += interpolate(sorted[j], q);
                    n++;
                }
            }
            reference[r] = sum / n;
        }

        for (int j = 0; j < columns; j++) {
            double[] values = sorted[j];
            int k = values.length;
            for (int i = 0; i < rows; i++) {
                double d = data[i][j];
                if (Double.isNaN(d)) {
                    continue;
                }
                // the mean 0-based rank of d among the column's values
                int first = lowerBound(values, d);
                int last = lowerBound(values, Math.nextUp(d)) - 1;
                double rank = (first + last) / 2.0;
                double q = k == 1 ? 0 : rank / (k - 1);
                data[i][j] = interpolate(reference, q);
            }
        }
    }

    /**
     * The value at relative position q (0 to 1) of a sorted array, interpolated linearly.
     */
    private static double interpolate(double[] sorted, double q) {
        double pos = q * (sorted.length - 1);
        int lower = (int) Math.floor(pos);
        int upper = Math.min(lower + 1, sorted.length - 1);
        return sorted[lower] + (pos - lower) * (sorted[upper] - sorted[lower]);
    }

    /**
     * The index of the first value not less than d.
     */
    private static int lowerBound(double[] sorted, double d) {
        int low = 0, high = sorted.length;
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (sorted[mid] < d) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        return low;
    }
}
