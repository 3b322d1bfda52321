package org.tornenex.clustering.hierarchical;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.event.ChangeListener;

import org.tornenex.gui.ChangeListenerSupport;
import org.tornenex.gui.Drawable;

/**
 * The tree state shared by the dendrogram panels: the nodes by id, the root, the leaf ids in
 * display order and the selected node. Listeners hear of every click selection.
 */
public abstract class AbstractTreePanel extends JPanel implements Scrollable, PropertyChangeListener, Drawable {

    protected Map nodes;
    protected String rootId;
    protected String[] ids;
    /**
     * The number of nodes, leaves and internal nodes together.
     */
    protected int maxIndex;
    protected Node selectedNode;
    protected Color selectedColor = Color.RED;
    protected float dendrogramLineThickness = 1;
    /**
     * The flat matrix of the affine transform from tree to pixel coordinates
     * (scale x, shear y, shear x, scale y, translate x, translate y).
     */
    protected double[] pixelMatrix = {1, 0, 0, 1, 0, 0};
    private ChangeListenerSupport changeListenerSupport = new ChangeListenerSupport();

    public Node getRootNode() {
        return (Node) nodes.get(rootId);
    }

    /**
     * @return the node selected by the last click, or null
     */
    public Node getSelectedNode() {
        return selectedNode;
    }

    public void addChangeListener(ChangeListener l) {
        changeListenerSupport.addChangeListener(l);
    }

    protected void notifyListeners() {
        changeListenerSupport.fireStateChanged(this);
    }
}
