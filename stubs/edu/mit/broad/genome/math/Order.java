// Stand-in for the sort order constants of a genomics library that no registry serves.
package edu.mit.broad.genome.math;

/**
 * The direction of a ranking.
 */
public enum Order {
    ASCENDING, DESCENDING
}
