// Stand-in for the gene set policies of an RNAi analysis library that no registry serves.
package xtools.rnai.alg;

import edu.mit.broad.genome.objects.GeneSet;
import edu.mit.broad.genome.objects.RankedList;

/**
 * Which of a gene's constructs (shRNAs) support it in the enrichment test.
 */
public interface Support {

    GeneSet apply(GeneSet geneSet, RankedList rankedList);

    public static class Helper {

        /**
         * "asis" keeps every construct of the set.
         */
        public static Support lookup(String name) {
            if (!"asis".equals(name)) {
                throw new IllegalArgumentException("Unknown support policy: " + name);
            }
            return new Support() {
                public GeneSet apply(GeneSet geneSet, RankedList rankedList) {
                    return geneSet;
                }
            };
        }
    }
}
