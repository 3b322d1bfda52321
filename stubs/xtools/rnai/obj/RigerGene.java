// Stand-in for the per-gene RIGER result of an RNAi analysis library that no registry serves.
package xtools.rnai.obj;

import edu.mit.broad.genome.esmatrix.db.EnrichmentDb;
import edu.mit.broad.genome.esmatrix.db.EnrichmentResult;
import edu.mit.broad.genome.objects.GeneSet;
import edu.mit.broad.genome.objects.RankedList;
import edu.mit.broad.genome.objects.Template;
import edu.mit.broad.vdb.chip.Chip;
import edu.mit.broad.vdb.chip.Probe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A gene's enrichment result with its title and the ranks of its constructs.
 */
public class RigerGene {

    private final String symbol;
    private final String title;
    private final EnrichmentResult result;
    private final int[] constructRanks;

    public RigerGene(String symbol, String title, EnrichmentResult result, int[] constructRanks) {
        this.symbol = symbol;
        this.title = title;
        this.result = result;
        this.constructRanks = constructRanks;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTitle() {
        return title;
    }

    public EnrichmentResult getResult() {
        return result;
    }

    /**
     * The 0-based ranks of the gene's constructs in the ranked list, best first.
     */
    public int[] getConstructRanks() {
        return constructRanks;
    }

    public static class Helper {

        /**
         * One RigerGene per result of the db, highest NES first.
         *
         * @param template the classes behind the ranking; null for a pre-ranked list
         */
        public static RigerGene[] createRigerGenes(RankedList rankedList, Template template, EnrichmentDb edb, Chip chip) {
            List<RigerGene> genes = new ArrayList<RigerGene>();
            for (EnrichmentResult result : edb.getResults()) {
                GeneSet gset = result.getGeneSet();
                List<Integer> ranks = new ArrayList<Integer>();
                String title = "";
                for (int m = 0; m < gset.getNumMembers(); m++) {
                    int rank = rankedList.getRank(gset.getMember(m));
                    if (rank != -1) {
                        ranks.add(rank);
                    }
                    Probe probe = chip.getProbe(gset.getMember(m));
                    if (probe != null && probe.getGene() != null && probe.getGene().getTitle() != null) {
                        title = probe.getGene().getTitle();
                    }
                }
                int[] r = new int[ranks.size()];
                for (int i = 0; i < r.length; i++) {
                    r[i] = ranks.get(i);
                }
                Arrays.sort(r);
                genes.add(new RigerGene(gset.getName(true), title, result, r));
            }
            RigerGene[] array = genes.toArray(new RigerGene[0]);
            Arrays.sort(array, new Comparator<RigerGene>() {
                public int compare(RigerGene a, RigerGene b) {
                    return Double.compare(b.result.getScore().getNES(), a.result.getScore().getNES());
                }
            });
            return array;
        }
    }
}
