// Stand-in for the class template (sample classes) of a genomics library that no registry serves.
package edu.mit.broad.genome.objects;

/**
 * The sample classes behind a ranking; a pre-ranked list has none, so callers pass null.
 */
public interface Template {
}
