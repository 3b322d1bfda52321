// Stand-in for the enrichment test result of a genomics library that no registry serves.
package edu.mit.broad.genome.esmatrix.db;

import edu.mit.broad.genome.objects.GeneSet;

/**
 * The result of testing one gene set on one ranked list: its scores and its running-sum signal.
 */
public class EnrichmentResult {

    private final GeneSet geneSet;
    private final Score score;
    private final Signal signal;

    public EnrichmentResult(GeneSet geneSet, Score score, Signal signal) {
        this.geneSet = geneSet;
        this.score = score;
        this.signal = signal;
    }

    public GeneSet getGeneSet() {
        return geneSet;
    }

    public Score getScore() {
        return score;
    }

    public Signal getSignal() {
        return signal;
    }

    /**
     * Enrichment score, normalized enrichment score, nominal p-value and false discovery rate.
     */
    public static class Score {

        private final double es;
        private final double nes;
        private final double np;
        private final double fdr;

        public Score(double es, double nes, double np, double fdr) {
            this.es = es;
            this.nes = nes;
            this.np = np;
            this.fdr = fdr;
        }

        public double getES() {
            return es;
        }

        public double getNES() {
            return nes;
        }

        public double getNP() {
            return np;
        }

        public double getFDR() {
            return fdr;
        }
    }

    /**
     * The running sum's extreme: its value (the enrichment score), the rank where it is reached,
     * and the fraction of the set's members in the leading edge (at or above that rank for a
     * positive score, below it for a negative one).
     */
    public static class Signal {

        private final double es;
        private final int rankAtMax;
        private final double tagFraction;

        public Signal(double es, int rankAtMax, double tagFraction) {
            this.es = es;
            this.rankAtMax = rankAtMax;
            this.tagFraction = tagFraction;
        }

        public double getES() {
            return es;
        }

        public double getTagFraction() {
            return tagFraction;
        }

        public boolean isInLeadingEdge(int rank) {
            return es >= 0 ? rank <= rankAtMax : rank > rankAtMax;
        }
    }
}
