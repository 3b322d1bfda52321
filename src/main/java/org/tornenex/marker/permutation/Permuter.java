package org.tornenex.marker.permutation;

/**
 * Produces random class assignments for permutation tests.
 */
public interface Permuter {

    /**
     * Returns the next assignment: the class number (0 or 1) of each sample.
     */
    public int[] next();
}
