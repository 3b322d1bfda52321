// Stand-in for the gene set collection of a genomics library that no registry serves.
package edu.mit.broad.genome.objects;

/**
 * A gene set collection over an array of sets.
 */
public class DefaultGeneSetMatrix implements GeneSetMatrix {

    public DefaultGeneSetMatrix(String name, GeneSet[] geneSets) {
    }
}
