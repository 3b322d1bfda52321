package org.tornenex.clustering.hierarchical;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Reads a tree file of hierarchical clustering, .gtr for the rows or .atr for the columns. Each
 * line joins two nodes into a new one: the new node's id, the left and right child ids and the
 * correlation at the join, tab-separated. A child is either a node of an earlier line or a leaf id
 * such as "GENE12X", the ids the data file names (the gene id or array id of a cdt file). The
 * node that no line uses as a child is the root. A header line, whose correlation is no number, is
 * skipped.
 */
public class AtrGtrReader implements Dendrogram {

    private final String[] ids;
    private final Map<String, Node> nodes = new HashMap<String, Node>();
    private String rootNodeId;
    private double minCorrelation = 1;

    /**
     * @param ids  the leaf ids in the order of the rows (or columns) shown
     * @param path the tree file
     */
    public AtrGtrReader(String[] ids, String path) throws IOException {
        this.ids = ids;
        BufferedReader br = new BufferedReader(new FileReader(path));
        try {
            read(br);
        } finally {
            br.close();
        }
    }

    public AtrGtrReader(String[] ids, BufferedReader br) throws IOException {
        this.ids = ids;
        read(br);
    }

    private void read(BufferedReader br) throws IOException {
        for (int i = 0; i < ids.length; i++) {
            nodes.put(ids[i], new Node(i));
        }
        Map<String, String[]> joins = new LinkedHashMap<String, String[]>();
        Set<String> children = new HashSet<String>();
        String line;
        int lineNumber = 0;
        while ((line = br.readLine()) != null) {
            lineNumber++;
            if (line.trim().length() == 0) {
                continue;
            }
            String[] tokens = line.split("\t");
            if (tokens.length < 4) {
                throw new IOException("Line " + lineNumber + ": expected node, left, right and correlation.");
            }
            try {
                Double.parseDouble(tokens[3].trim());
            } catch (NumberFormatException x) {
                continue;
            }
            joins.put(tokens[0].trim(), tokens);
            children.add(tokens[1].trim());
            children.add(tokens[2].trim());
        }
        for (String id : joins.keySet()) {
            if (!children.contains(id)) {
                rootNodeId = id;
            }
        }
        if (rootNodeId == null) {
            throw new IOException("The tree has no root.");
        }
        Node root = build(rootNodeId, joins);
        root.recomputeIndices();
    }

    /**
     * Creates the node and, first, its children.
     */
    private Node build(String id, Map<String, String[]> joins) throws IOException {
        Node node = nodes.get(id);
        if (node != null) {
            return node;
        }
        String[] tokens = joins.get(id);
        if (tokens == null) {
            throw new IOException("Unknown node or leaf id " + id + ".");
        }
        Node left = build(tokens[1].trim(), joins);
        Node right = build(tokens[2].trim(), joins);
        double correlation = Double.parseDouble(tokens[3].trim());
        minCorrelation = Math.min(minCorrelation, correlation);
        node = new Node(left, right, correlation);
        nodes.put(id, node);
        return node;
    }

    public Map getNodes() {
        return nodes;
    }

    public String getRootNodeId() {
        return rootNodeId;
    }

    public String[] getIds() {
        return ids;
    }

    /**
     * The lowest correlation of any join, and at most 1.
     */
    public double getMinArrayCorr() {
        return minCorrelation;
    }
}
