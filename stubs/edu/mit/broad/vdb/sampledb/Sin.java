// Stand-in for the sample information interface of a genomics library that no registry serves.
package edu.mit.broad.vdb.sampledb;

/**
 * Information about a dataset's samples.
 */
public interface Sin {
}
