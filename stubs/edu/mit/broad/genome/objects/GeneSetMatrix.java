// Stand-in for the gene set collection interface of a genomics library that no registry serves.
package edu.mit.broad.genome.objects;

/**
 * A named collection of gene sets.
 */
public interface GeneSetMatrix {
}
