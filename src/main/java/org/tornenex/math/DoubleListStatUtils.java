package org.tornenex.math;

import org.tornenex.math.stat.function.Max;
import org.tornenex.math.stat.function.Mean;
import org.tornenex.math.stat.function.Min;
import org.tornenex.math.stat.function.Percentile;
import org.tornenex.math.stat.function.Stdev;
import org.tornenex.matrix.DoubleList;

/**
 * Static statistics on a DoubleList. Missing values (NaN) are left out.
 */
public class DoubleListStatUtils {

    private DoubleListStatUtils() {
    }

    public static double max(DoubleList list) {
        return new Max().evaluate(list);
    }

    public static double mean(DoubleList list) {
        return new Mean().evaluate(list);
    }

    public static double min(DoubleList list) {
        return new Min().evaluate(list);
    }

    /**
     * @param p the percentile on a 0–100 scale; 50 is the median
     */
    public static double percentile(DoubleList list, double p) {
        return new Percentile(p).evaluate(list);
    }

    /**
     * The sample standard deviation around the given mean.
     */
    public static double stdev(DoubleList list, double mean) {
        return new Stdev().evaluate(list, mean);
    }
}
