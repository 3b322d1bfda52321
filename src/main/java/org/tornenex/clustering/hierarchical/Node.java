package org.tornenex.clustering.hierarchical;

import java.awt.Color;

/**
 * A node of a dendrogram. A leaf sits at the display index of its row or column; an internal node
 * joins two children at its correlation and sits midway between them.
 */
public class Node {
    private Node left;
    private Node right;
    private Node parent;
    /**
     * The similarity at which the children join; 1 for a leaf.
     */
    double correlation = 1;
    private double index;
    private int minIndex;
    private int maxIndex;
    private boolean selected;
    private Color color = Color.BLACK;

    /**
     * A leaf at the given display index.
     */
    public Node(int index) {
        setIndex(index);
        this.minIndex = index;
        this.maxIndex = index;
    }

    /**
     * An internal node joining two children, which take it as their parent. Call
     * recomputeIndices on the root once the tree is built.
     */
    public Node(Node left, Node right, double correlation) {
        this.left = left;
        this.right = right;
        this.correlation = correlation;
        left.parent = this;
        right.parent = this;
    }

    public Node getLeft() {
        return left;
    }

    public void setLeft(Node left) {
        this.left = left;
    }

    public Node getRight() {
        return right;
    }

    public void setRight(Node right) {
        this.right = right;
    }

    public Node getParent() {
        return parent;
    }

    public boolean isLeaf() {
        return left == null && right == null;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public double getIndex() {
        return index;
    }

    public void setIndex(double index) {
        this.index = index;
    }

    /**
     * @return the lowest leaf index under this node
     */
    public int getMinIndex() {
        return minIndex;
    }

    public void setMinIndex(int minIndex) {
        this.minIndex = minIndex;
    }

    /**
     * @return the highest leaf index under this node
     */
    public int getMaxIndex() {
        return maxIndex;
    }

    public void setMaxIndex(int maxIndex) {
        this.maxIndex = maxIndex;
    }

    /**
     * Sets the index range and position of every internal node under this one from its leaves.
     */
    public void recomputeIndices() {
        if (isLeaf()) {
            return;
        }
        left.recomputeIndices();
        right.recomputeIndices();
        minIndex = Math.min(left.minIndex, right.minIndex);
        maxIndex = Math.max(left.maxIndex, right.maxIndex);
        index = (left.index + right.index) / 2;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Color getColor() {
        return color;
    }

    /**
     * Colors the branch of this node and of every node under it.
     */
    public void setColor(Color color) {
        this.color = color;
        if (left != null) {
            left.setColor(color);
        }
        if (right != null) {
            right.setColor(color);
        }
    }
}
