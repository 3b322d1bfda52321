// Stand-in for the ranked list collection of a genomics library that no registry serves.
package edu.mit.broad.genome.objects;

/**
 * Several rankings of the same features.
 */
public interface RankedListDb {

    String getName();

    int getNumRankedLists();

    RankedList getRankedList(int index);
}
