package org.tornenex.matrix;

/**
 * A named, ordered set of feature names, such as a gene set.
 */
public interface FeatureSet {

    public String get(int index);

    public String getDescription();

    public String getName();

    public int size();
}
