/*
 * Evaluates the row statistic functions on one-row datasets made by the row helper. It checks that
 * NaN entries are skipped, the percentile rank rule, the median absolute deviation with and
 * without its scale factor, fold change, and a view that reads only chosen columns.
 */
package org.tornenex.math.stat.function;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.tornenex.matrix.DatasetRowView;
import org.tornenex.matrix.DefaultDataset;

/**
 * The row statistics of the charts, read through a row view as the class-based statistics plot
 * reads them.
 */
public class StatisticsTest {

    private static final double NaN = Double.NaN;

    /**
     * Wraps the values as the single row of a new dataset. Callers never call setIndex, so the
     * tests rely on the view starting at row 0.
     */
    private static DatasetRowView row(double... values) {
        DefaultDataset dataset = new DefaultDataset(new double[][]{values}, new String[]{"r"}, new String[values.length]);
        return new DatasetRowView(dataset);
    }

    @Test
    public void missingValuesAreLeftOut() {
        DatasetRowView row = row(2, NaN, 4, 9);
        // (2 + 4 + 9) / 3 = 5, with the NaN left out of both the sum and the count.
        assertEquals(5, new Mean().evaluate(row), 1e-9);
        // sample standard deviation: sqrt((9 + 1 + 16) / 2)
        assertEquals(Math.sqrt(13), new Stdev().evaluate(row), 1e-9);
        assertEquals(Math.sqrt(13), new StandardDeviation().evaluate(row), 1e-9);
        // Sorted, the values are 2, 4 and 9, so the middle value is 4.
        assertEquals(4, new Median().evaluate(row), 1e-9);
        assertEquals(9, new Max().evaluate(row), 1e-9);
        assertEquals(2, new Min().evaluate(row), 1e-9);
        // Standard deviation over mean gives sqrt(13) / 5.
        assertEquals(Math.sqrt(13) / 5, new CoefficientOfVariation().evaluate(row), 1e-9);
        // The expected 3 equals the number of non-missing values in this row.
        assertEquals(3, new NumberAbsValueGreaterOrEqualTo().evaluate(row), 0);
        assertEquals(NaN, new Mean().evaluate(row(NaN, NaN)), 0);
    }

    @Test
    public void percentilesAndDeviation() {
        DatasetRowView row = row(4, 1, 3, 2);
        // (n + 1) rank convention: the 50th percentile of 4 values lies halfway between the 2nd and 3rd
        assertEquals(2.5, new Percentile(50).evaluate(row), 1e-9);
        assertEquals(2.5, new Percentile().evaluate(row), 1e-9);
        // Rank 0.1 × (4 + 1) = 0.5 falls below the first value, so the minimum, 1, is expected.
        assertEquals(1, new Percentile(10).evaluate(row), 1e-9);
        // Rank 1.0 × 5 = 5 lies past the last value, so the maximum, 4, is expected.
        assertEquals(4, new Percentile(100).evaluate(row), 1e-9);
        MedianAbsoluteDeviation mad = new MedianAbsoluteDeviation();
        // The median of 1, 2 and 4 is 2. The absolute deviations 1, 0 and 2 have a median of 1.
        assertEquals(1, mad.evaluate(row(1, 2, 4)), 1e-9);
        // This reads the median found by the evaluate call above, so it is called after evaluate.
        assertEquals(2, mad.getMedian(), 1e-9);
        // With the flag set, the deviation of 1 comes back multiplied by 1.4826.
        assertEquals(1.4826, new MedianAbsoluteDeviation(true).evaluate(row(1, 2, 4)), 1e-9);
    }

    @Test
    public void extremes() {
        // Max 8 and min -2 give 4 in absolute value. A zero min, as in row(8, 0), is expected to
        // give NaN rather than an infinity.
        assertEquals(4, new FoldChange().evaluate(row(8, -2, 3)), 1e-9);
        assertEquals(NaN, new FoldChange().evaluate(row(8, 0)), 0);
        assertEquals(-2, new MaxMinusMin().evaluate(row(5, -7)), 1e-9);
    }

    @Test(expected = IllegalArgumentException.class)
    public void foldChangeNeedsTwoValues() {
        new FoldChange().evaluate(row(8));
    }

    @Test
    public void viewOnClassColumns() {
        DefaultDataset dataset = new DefaultDataset(new double[][]{{1, 100, 3}, {5, 100, 7}}, new String[]{"a", "b"}, new String[]{"x", "y", "z"});
        // Column indices 0 and 2 skip the middle column of 100s. Row b therefore reads 5 and 7,
        // whose mean is 6.
        DatasetRowView view = new DatasetRowView(dataset, new int[]{0, 2});
        view.setIndex(1);
        assertEquals(2, view.size());
        assertEquals(6, new Mean().evaluate(view), 1e-9);
    }
}
