// Stand-in for the plain sample information of a genomics library that no registry serves.
package edu.mit.broad.vdb.sampledb;

/**
 * Sample names, with one description per sample or null for none.
 */
public class SinBareBones implements Sin {

    public SinBareBones(String name, String[] sampleNames, String[] descriptions) {
    }
}
