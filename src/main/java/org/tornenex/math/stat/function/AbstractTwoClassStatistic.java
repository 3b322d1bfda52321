/*
 * Holds shared settings and helper statistics for functions that compare two lists. Subclasses
 * implement evaluate(x, y) and can read the protected median flag, the minimum standard deviation,
 * and the mean, percentile and standard deviation helpers.
 */
package org.tornenex.math.stat.function;

import org.tornenex.matrix.DoubleList;

/**
 * Superclass for two-class statistics, such as two-class t-test, Wilcoxon rank sum, etc.
 */
abstract public class AbstractTwoClassStatistic implements DoubleListDoubleListFunction {

    protected boolean useMedian;
    /**
     * Stays NaN until setMinStandardDeviation is called, and the getter returns NaN in that case.
     */
    protected double minStandardDeviation = Double.NaN;
    protected Mean mean = new Mean();
    protected Percentile percentile = new Percentile();
    protected StandardDeviation standardDeviation;

    public AbstractTwoClassStatistic() {
        standardDeviation = new StandardDeviation();
        // Points the percentile helper at the 50th percentile, which is the median.
        percentile.setQuantile(50);
    }

    public abstract double evaluate(DoubleList x, DoubleList y);

    public boolean isUseMedian() {
        return useMedian;
    }

    public void setUseMedian(boolean useMedian) {
        this.useMedian = useMedian;
    }

    public double getMinStandardDeviation() {
        return minStandardDeviation;
    }

    public void setMinStandardDeviation(double minStandardDeviation) {
        this.minStandardDeviation = minStandardDeviation;
    }
}
