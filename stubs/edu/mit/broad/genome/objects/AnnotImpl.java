// Stand-in for the dataset annotation of a genomics library that no registry serves.
package edu.mit.broad.genome.objects;

import edu.mit.broad.vdb.sampledb.Sin;

/**
 * A dataset's annotation: its features' and its samples'.
 */
public class AnnotImpl {

    public AnnotImpl(FeatureAnnotImpl featureAnnot, Sin sampleAnnot) {
    }
}
