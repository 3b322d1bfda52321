package org.tornenex.matrix;

/**
 * Assigns samples (columns) to numbered classes, each with a name.
 */
public interface ClassVector {

    /**
     * Returns the name of the class with the given class number.
     */
    public String getClassName(int classNumber);

    /**
     * Returns the number of samples.
     */
    public int size();
}
