/*
 * Kendall's tau-b distance between two lists, counting each pair of positions once and skipping
 * positions where either list is NaN; HCLCluster uses it as metric 6.
 */
package org.tornenex.clustering.hierarchical.algorithm.metrics;

import org.tornenex.math.stat.function.DoubleListDoubleListFunction;
import org.tornenex.matrix.DoubleList;

/**
 * Kendall's tau distance, 1 - tau, over the pairs where both values are present. Tau is the tau-b
 * form, which corrects for ties.
 */
public class KendallsTau implements DoubleListDoubleListFunction {

    public double evaluate(DoubleList x, DoubleList y) {
        int concordant = 0, discordant = 0, tiesX = 0, tiesY = 0;
        for (int i = 0, size = x.size(); i < size; i++) {
            if (Double.isNaN(x.get(i)) || Double.isNaN(y.get(i))) {
                continue;
            }
            for (int j = 0; j < i; j++) {
                if (Double.isNaN(x.get(j)) || Double.isNaN(y.get(j))) {
                    continue;
                }
                double dx = x.get(i) - x.get(j);
                double dy = y.get(i) - y.get(j);
                // A pair tied in both lists counts nowhere, so it drops out of both the numerator
                // and the denominator.
                if (dx == 0 && dy == 0) {
                    continue;
                } else if (dx == 0) {
                    tiesX++;
                } else if (dy == 0) {
                    tiesY++;
                } else if (dx * dy > 0) {
                    concordant++;
                } else {
                    discordant++;
                }
            }
        }
        // Example: x = {1,2,3} and y = {1,3,2} give two concordant pairs and one discordant pair,
        // so tau = 1/3 and the distance is 2/3. With no untied pair this is 0/0, which is NaN, and
        // computeDistances treats NaN as infinite.
        double tau = (concordant - discordant)
                / Math.sqrt((double) (concordant + discordant + tiesX) * (concordant + discordant + tiesY));
        return 1 - tau;
    }
}
