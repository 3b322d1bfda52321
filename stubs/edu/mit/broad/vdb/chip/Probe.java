// Stand-in for the probe record of a genomics library that no registry serves: a probe id and its gene.
package edu.mit.broad.vdb.chip;

import edu.mit.broad.vdb.meg.Gene;

/**
 * One row of a chip file: a probe (feature) id and the gene it maps to.
 */
public class Probe {

    private final String name;
    private final Gene gene;

    public Probe(String name, Gene gene) {
        this.name = name;
        this.gene = gene;
    }

    public String getName() {
        return name;
    }

    public Gene getGene() {
        return gene;
    }
}
