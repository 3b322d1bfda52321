// Stand-in for the running-sum weighting policies of a genomics library that no registry serves.
package edu.mit.broad.genome.alg.gsea;

import edu.mit.broad.genome.objects.RankedList;

public class GeneSetScoringTables {

    /**
     * Each hit weighs the absolute value of its ranking score.
     */
    public static class Weighted implements GeneSetScoringTable {

        public double getHitWeight(RankedList rankedList, int rank) {
            return Math.abs(rankedList.getScore(rank));
        }
    }
}
