package org.tornenex.math.stat.function;

import gnu.trove.TDoubleArrayList;

import org.tornenex.matrix.DoubleList;

/**
 * Compute percentiles, a measure of rank.  The 50th percentile is the median, the first quartile the
 * 25th percentile, etc.
 */
public class Percentile implements DoubleListFunction {


    /**
     * Percentile on a 0–100 scale; setQuantile accepts values in (0, 100].
     */
    private double p;
    private boolean removeNa = true;

    public Percentile() {
        setQuantile(50);
    }

    public Percentile(double p) {
        setQuantile(p);
    }

    public double evaluate(DoubleList values) {

        // Need to strip NaNs, if any, and copy to array.  Can't do this in place as "values" should not be modified.
        TDoubleArrayList sorted = new TDoubleArrayList(values.size());
        double value;
        for (int i = 0, size = values.size(); i < size; i++) {
            value = values.get(i);
            // With removeNa turned off, NaNs stay in the sample.
            if (!removeNa || !Double.isNaN(value)) {
                sorted.add(value);
            }
        }

        int length = sorted.size();
        if (length == 0) {
            return Double.NaN;
        }

        // A single value is every percentile.
        if (length == 1) {
            return sorted.getQuick(0);
        }

        double n = length;
        // Uses the (n+1) rank convention. Example: n = 4 and p = 50 give pos 2.5, halfway between
        // the 2nd and 3rd smallest values.
        double pos = p * (n + 1) / 100;
        double fpos = Math.floor(pos);
        int intPos = (int) fpos;
        double dif = pos - fpos;

        sorted.sort();

        // Below the first rank the result clamps to the minimum.
        if (pos < 1) {
            return sorted.getQuick(0);
        }

        // At or past the last rank the result clamps to the maximum. This also keeps intPos + 1
        // inside the list.
        if (pos >= n) {
            return sorted.getQuick(length - 1);
        }

        // intPos is a 1-based rank, hence the -1 for the lower neighbour.
        double lower = sorted.getQuick(intPos - 1);
        double upper = sorted.getQuick(intPos);
        return lower + dif * (upper - lower);

    }

    public boolean isRemoveNa() {
        return removeNa;
    }

    public void setQuantile(double p) {
        if (p > 100 || p <= 0) {
            throw new IllegalArgumentException("invalid quantile value: " + p);
        }
        this.p = p;
    }

    public void setRemoveNa(boolean removeNa) {
        this.removeNa = removeNa;
    }



}
