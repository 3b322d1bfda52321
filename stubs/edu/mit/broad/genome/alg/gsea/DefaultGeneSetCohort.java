// Stand-in for the running-sum scorer of a genomics library that no registry serves.
package edu.mit.broad.genome.alg.gsea;

import edu.mit.broad.genome.esmatrix.db.EnrichmentResult;
import edu.mit.broad.genome.objects.RankedList;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Scores sets of ranks on one ranked list with a weighted running sum: walking down the list, a
 * member (hit) raises the sum by its weight, scaled so that all hits add up to one, and any other
 * feature (miss) lowers it by one over the number of misses. The enrichment score is the sum's
 * largest deviation from zero.
 */
public class DefaultGeneSetCohort {

    private final RankedList rankedList;
    private final GeneSetScoringTable table;
    private final boolean shareRandomScores;
    private final Map<Integer, double[]> randomScores = new HashMap<Integer, double[]>();
    private int[] positions;

    public DefaultGeneSetCohort(RankedList rankedList, GeneSetScoringTable table, boolean shareRandomScores) {
        this.rankedList = rankedList;
        this.table = table;
        this.shareRandomScores = shareRandomScores;
    }

    /**
     * The running-sum signal of the members at the given ranks (distinct, in any order).
     */
    public EnrichmentResult.Signal score(int[] ranks) {
        int[] hits = ranks.clone();
        Arrays.sort(hits);
        int k = hits.length;
        double[] weights = new double[k];
        double total = 0;
        for (int j = 0; j < k; j++) {
            weights[j] = table.getHitWeight(rankedList, hits[j]);
            total += weights[j];
        }
        int misses = rankedList.getSize() - k;
        double missStep = misses > 0 ? 1.0 / misses : 0;
        double hitSum = 0;
        double max = Double.NEGATIVE_INFINITY;
        double min = Double.POSITIVE_INFINITY;
        int atMax = 0;
        int atMin = 0;
        for (int j = 0; j < k; j++) {
            // the sum is lowest just before a hit and highest just after one
            double before = hitSum - (hits[j] - j) * missStep;
            if (before < min) {
                min = before;
                atMin = j;
            }
            hitSum += total > 0 ? weights[j] / total : 1.0 / k;
            double after = hitSum - (hits[j] - j) * missStep;
            if (after > max) {
                max = after;
                atMax = j;
            }
        }
        if (max >= -min) {
            return new EnrichmentResult.Signal(max, hits[atMax], (atMax + 1) / (double) k);
        }
        return new EnrichmentResult.Signal(min, hits[atMin] - 1, (k - atMin) / (double) k);
    }

    /**
     * The enrichment scores of count sets of the given size drawn at random from the list. When
     * the scores are shared, every set size is drawn once and its scores serve all later calls.
     */
    public double[] randomScores(int size, int count, Random random) {
        double[] scores = shareRandomScores ? randomScores.get(size) : null;
        if (scores != null) {
            return scores;
        }
        int n = rankedList.getSize();
        if (positions == null) {
            positions = new int[n];
            for (int i = 0; i < n; i++) {
                positions[i] = i;
            }
        }
        scores = new double[count];
        for (int p = 0; p < count; p++) {
            // the first size positions after a partial shuffle are a uniform random subset
            for (int i = 0; i < size; i++) {
                int j = i + random.nextInt(n - i);
                int swap = positions[i];
                positions[i] = positions[j];
                positions[j] = swap;
            }
            scores[p] = score(Arrays.copyOf(positions, size)).getES();
        }
        if (shareRandomScores) {
            randomScores.put(size, scores);
        }
        return scores;
    }

    /**
     * Makes the scorer of each ranked list with one weighting policy.
     */
    public static class Generator {

        private final GeneSetScoringTable table;
        private final boolean shareRandomScores;

        public Generator(GeneSetScoringTable table, boolean shareRandomScores) {
            this.table = table;
            this.shareRandomScores = shareRandomScores;
        }

        public DefaultGeneSetCohort createCohort(RankedList rankedList) {
            return new DefaultGeneSetCohort(rankedList, table, shareRandomScores);
        }
    }
}
