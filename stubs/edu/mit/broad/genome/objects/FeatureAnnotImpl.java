// Stand-in for the feature annotation of a genomics library that no registry serves.
package edu.mit.broad.genome.objects;

import edu.mit.broad.vdb.chip.Chip;

import java.util.List;

/**
 * Descriptions of a dataset's features, and the chip that maps them to genes.
 */
public class FeatureAnnotImpl {

    public FeatureAnnotImpl(String name, List<String> featureNames, List<String> descriptions, Chip chip) {
    }
}
