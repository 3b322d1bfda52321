// Stand-in for the gene set interface of a genomics library that no registry serves.
package edu.mit.broad.genome.objects;

/**
 * A named set of members (features such as shRNAs, or genes).
 */
public interface GeneSet {

    /**
     * @param stripPrefix true drops a source prefix ending with '#' from the name
     */
    String getName(boolean stripPrefix);

    String getComment();

    int getNumMembers();

    String getMember(int index);
}
