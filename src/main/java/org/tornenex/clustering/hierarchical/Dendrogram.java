package org.tornenex.clustering.hierarchical;

import java.util.Map;

/**
 * A clustering tree as read from an .atr or .gtr file (see AtrGtrReader).
 */
public interface Dendrogram {

    /**
     * @return every node of the tree, leaves and internal nodes, by id
     */
    public Map getNodes();

    public String getRootNodeId();

    /**
     * @return the leaf ids in display order
     */
    public String[] getIds();

    /**
     * @return the lowest correlation of any node
     */
    public double getMinArrayCorr();
}
