// Stand-in for the sort mode constants of a genomics library that no registry serves.
package edu.mit.broad.genome.math;

/**
 * Whether a ranking compares the values themselves or their absolute values.
 */
public enum SortMode {
    REAL, ABSOLUTE
}
