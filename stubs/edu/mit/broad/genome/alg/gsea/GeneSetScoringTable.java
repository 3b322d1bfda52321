// Stand-in for the running-sum weighting policy of a genomics library that no registry serves.
package edu.mit.broad.genome.alg.gsea;

import edu.mit.broad.genome.objects.RankedList;

/**
 * How much a gene set member at a rank raises the running sum, before the hits are scaled to
 * add up to one.
 */
public interface GeneSetScoringTable {

    double getHitWeight(RankedList rankedList, int rank);
}
