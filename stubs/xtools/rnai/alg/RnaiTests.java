// Stand-in for the enrichment tests of an RNAi analysis library that no registry serves.
package xtools.rnai.alg;

import edu.mit.broad.genome.alg.gsea.DefaultGeneSetCohort;
import edu.mit.broad.genome.esmatrix.db.EnrichmentDb;
import edu.mit.broad.genome.esmatrix.db.EnrichmentResult;
import edu.mit.broad.genome.math.RandomSeedGenerators;
import edu.mit.broad.genome.objects.GeneSet;
import edu.mit.broad.genome.objects.RankedList;
import edu.mit.broad.genome.objects.RankedListDb;
import edu.mit.broad.genome.objects.Template;
import edu.mit.broad.vdb.chip.Chip;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Tests each gene's set of constructs for enrichment at the top or bottom of a ranking.
 */
public class RnaiTests {

    /**
     * Scores every gene set on each ranked list of the db against random sets of the same size.
     * A set's NES is its enrichment score divided by the mean of the random scores of the same
     * sign; its nominal p-value is the fraction of those random scores at least as extreme; its
     * FDR compares, over all sets of the list, the fraction of random NES at least as extreme
     * with the fraction of observed NES at least as extreme. Sets with no construct in a list get
     * no result for that list.
     *
     * @param chip     the chip the sets were built with (constructs to genes)
     * @param template the classes behind the ranking; null for a pre-ranked list
     * @param log      receives one progress line per ranked list, or null
     * @return one EnrichmentDb per ranked list, named as the list
     */
    public EnrichmentDb[] shuffleGeneSet_precannedRankedList(RankedListDb rdb, GeneSet[] geneSets, Chip chip,
                                                             int randomSetsPerPerm,
                                                             DefaultGeneSetCohort.Generator generator,
                                                             RandomSeedGenerators seeds, Support support,
                                                             Template template, PrintStream log) {
        if (randomSetsPerPerm < 1) {
            throw new IllegalArgumentException("The number of random sets must be at least 1.");
        }
        EnrichmentDb[] edbs = new EnrichmentDb[rdb.getNumRankedLists()];
        for (int l = 0; l < edbs.length; l++) {
            RankedList rl = rdb.getRankedList(l);
            DefaultGeneSetCohort cohort = generator.createCohort(rl);
            Random random = seeds.createRandom();
            List<GeneSet> tested = new ArrayList<GeneSet>();
            List<EnrichmentResult.Signal> signals = new ArrayList<EnrichmentResult.Signal>();
            List<Null> nulls = new ArrayList<Null>();
            Map<double[], Null> scoresToNull = new IdentityHashMap<double[], Null>();
            for (GeneSet geneSet : geneSets) {
                GeneSet gset = support.apply(geneSet, rl);
                int[] ranks = new int[gset.getNumMembers()];
                int k = 0;
                for (int m = 0; m < ranks.length; m++) {
                    int rank = rl.getRank(gset.getMember(m));
                    if (rank != -1) {
                        ranks[k++] = rank;
                    }
                }
                if (k == 0) {
                    continue;
                }
                double[] randomScores = cohort.randomScores(k, randomSetsPerPerm, random);
                Null nul = scoresToNull.get(randomScores);
                if (nul == null) {
                    nul = new Null(randomScores);
                    scoresToNull.put(randomScores, nul);
                }
                nul.sets++;
                tested.add(gset);
                signals.add(cohort.score(Arrays.copyOf(ranks, k)));
                nulls.add(nul);
            }

            double[] nes = new double[tested.size()];
            for (int g = 0; g < nes.length; g++) {
                nes[g] = nulls.get(g).normalize(signals.get(g).getES());
            }
            double[] sortedNes = nes.clone();
            Arrays.sort(sortedNes);
            EnrichmentResult[] results = new EnrichmentResult[nes.length];
            for (int g = 0; g < nes.length; g++) {
                boolean up = nes[g] >= 0;
                double nullFraction = 0;
                double nullTotal = 0;
                for (Null nul : scoresToNull.values()) {
                    nullFraction += nul.sets * nul.countBeyond(nes[g], up);
                    nullTotal += nul.sets * nul.countBeyond(0, up);
                }
                nullFraction /= Math.max(1, nullTotal);
                double observedFraction = countBeyond(sortedNes, nes[g], up) / (double) countBeyond(sortedNes, 0, up);
                Null nul = nulls.get(g);
                double np = nul.countBeyond(nes[g], up) / (double) Math.max(1, nul.countBeyond(0, up));
                double fdr = Math.min(1, nullFraction / observedFraction);
                results[g] = new EnrichmentResult(tested.get(g),
                        new EnrichmentResult.Score(signals.get(g).getES(), nes[g], np, fdr), signals.get(g));
            }
            edbs[l] = new EnrichmentDb(rl.getName(), results);
            if (log != null) {
                log.println("Tested " + results.length + " gene sets on " + rl.getName());
            }
        }
        return edbs;
    }

    /**
     * The number of sorted values at or above x (up), or below zero and at or below x (down).
     */
    private static int countBeyond(double[] sorted, double x, boolean up) {
        boolean strict = !up && x < 0;
        int low = 0;
        int high = sorted.length;
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (strict ? sorted[mid] <= x : sorted[mid] < x) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        return up ? sorted.length - low : low;
    }

    /**
     * The random scores of one set size: the means that normalize them, and their NES, sorted.
     */
    private static class Null {

        private final double positiveMean;
        private final double negativeMean;
        private final double[] sortedNes;
        private int sets;

        Null(double[] randomScores) {
            double positive = 0;
            double negative = 0;
            int positives = 0;
            for (double score : randomScores) {
                if (score >= 0) {
                    positive += score;
                    positives++;
                } else {
                    negative -= score;
                }
            }
            positiveMean = positive / positives;
            negativeMean = negative / (randomScores.length - positives);
            sortedNes = new double[randomScores.length];
            for (int p = 0; p < randomScores.length; p++) {
                sortedNes[p] = normalize(randomScores[p]);
            }
            Arrays.sort(sortedNes);
        }

        double normalize(double es) {
            return es >= 0 ? es / positiveMean : es / negativeMean;
        }

        int countBeyond(double nes, boolean up) {
            return RnaiTests.countBeyond(sortedNes, nes, up);
        }
    }
}
