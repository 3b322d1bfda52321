// Stand-in for the enrichment result helpers of a genomics library that no registry serves.
package edu.mit.broad.genome.alg.gsea;

import edu.mit.broad.genome.esmatrix.db.EnrichmentResult;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class EdbAlgs {

    /**
     * A gene set's rank (1 = highest NES) among tot results.
     */
    public static class RelativeRank {
        public int rank;
        public int tot;
    }

    /**
     * Ranks the results by NES, highest first, and maps each gene set name to its rank.
     */
    public static Map<String, RelativeRank> calcRelativeGeneSetRank(EnrichmentResult[] results) {
        EnrichmentResult[] sorted = results.clone();
        Arrays.sort(sorted, new Comparator<EnrichmentResult>() {
            public int compare(EnrichmentResult a, EnrichmentResult b) {
                return Double.compare(b.getScore().getNES(), a.getScore().getNES());
            }
        });
        Map<String, RelativeRank> ranks = new HashMap<String, RelativeRank>();
        for (int i = 0; i < sorted.length; i++) {
            RelativeRank rr = new RelativeRank();
            rr.rank = i + 1;
            rr.tot = sorted.length;
            ranks.put(sorted[i].getGeneSet().getName(true), rr);
        }
        return ranks;
    }
}
