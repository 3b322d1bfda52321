// Stand-in for the parser interface of a genomics library that no registry serves.
package edu.mit.broad.genome.parsers;

import java.io.File;

/**
 * Writes one of the library's objects to a file in that object's own text format.
 */
public interface Parser {

    void export(Object pob, File file) throws Exception;
}
