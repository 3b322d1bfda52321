package org.tornenex.stats;

import org.tornenex.matrix.Dataset;

/**
 * Statistics between the columns of a dataset.
 */
public class ColumnStats {

    private ColumnStats() {
    }

    /**
     * Pearson correlation of two columns over the rows where both values are present. Returns
     * NaN when the fraction of such rows is below minFraction; 1.0 asks for every row.
     */
    public static double pearson(Dataset dataset, int column1, int column2, double minFraction) {
        int rows = dataset.getRowCount();
        int n = 0;
        double sumX = 0, sumY = 0, sumXX = 0, sumYY = 0, sumXY = 0;
        for (int i = 0; i < rows; i++) {
            double x = dataset.getValue(i, column1);
            double y = dataset.getValue(i, column2);
            if (Double.isNaN(x) || Double.isNaN(y)) {
                continue;
            }
            n++;
            sumX += x;
            sumY += y;
            sumXX += x * x;
            sumYY += y * y;
            sumXY += x * y;
        }
        if (n == 0 || n < minFraction * rows) {
            return Double.NaN;
        }
        double cov = sumXY - sumX * sumY / n;
        double varX = sumXX - sumX * sumX / n;
        double varY = sumYY - sumY * sumY / n;
        return cov / Math.sqrt(varX * varY);
    }
}
