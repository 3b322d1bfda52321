// Stand-in for the ranked list of a genomics library that no registry serves.
package edu.mit.broad.genome.objects;

import java.util.HashMap;
import java.util.Map;

/**
 * Features in rank order (rank 0 first), each with the score that ranked it.
 */
public class RankedList {

    private final String name;
    private final String[] names;
    private final double[] scores;
    private final Map<String, Integer> ranks = new HashMap<String, Integer>();

    public RankedList(String name, String[] names, double[] scores) {
        this.name = name;
        this.names = names;
        this.scores = scores;
        for (int i = 0; i < names.length; i++) {
            ranks.put(names[i], i);
        }
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return names.length;
    }

    public String getRankName(int rank) {
        return names[rank];
    }

    public double getScore(int rank) {
        return scores[rank];
    }

    /**
     * -1 when the feature is not in the list.
     */
    public int getRank(String name) {
        Integer rank = ranks.get(name);
        return rank == null ? -1 : rank;
    }
}
