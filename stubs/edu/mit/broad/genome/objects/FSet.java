// Stand-in for the gene set of a genomics library that no registry serves.
package edu.mit.broad.genome.objects;

/**
 * A gene set over an array of members, in the given order.
 */
public class FSet implements GeneSet {

    private final String name;
    private final String[] members;

    public FSet(String name, String[] members) {
        this.name = name;
        this.members = members;
    }

    public String getName(boolean stripPrefix) {
        return stripPrefix ? name.substring(name.indexOf('#') + 1) : name;
    }

    public String getComment() {
        return "";
    }

    public int getNumMembers() {
        return members.length;
    }

    public String getMember(int index) {
        return members[index];
    }
}
