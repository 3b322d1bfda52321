// Stand-in for the feature annotation of a genomics library that no registry serves.
package edu.mit.broad.genome.objects;

import edu.mit.broad.vdb.chip.Chip;

import java.util.List;

/**
 * Descriptions of a dataset's features, and the chip that maps them to genes.
 */
public class FeatureAnnotImpl {

    private final String name;
    private final List<String> featureNames;
    private final List<String> descriptions;
    private final Chip chip;

    public FeatureAnnotImpl(String name, List<String> featureNames, List<String> descriptions, Chip chip) {
        this.name = name;
        this.featureNames = featureNames;
        this.descriptions = descriptions;
        this.chip = chip;
    }

    /**
     * The description the dataset itself gives the feature, or null.
     */
    public String getNativeDesc(String featureName) {
        int index = featureNames.indexOf(featureName);
        return index == -1 ? null : descriptions.get(index);
    }
}
