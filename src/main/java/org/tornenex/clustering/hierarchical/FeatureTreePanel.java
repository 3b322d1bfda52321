/*
 * Renders a dendrogram as one polyline per node, with leaves stacked one row of elementHeight
 * pixels apart and each node placed across by its correlation between xmin and xmax.
 * paintComponent recomputes the horizontal scale from the current width, stores it in pixelMatrix,
 * and draws recursively from the root. xToPix and getNodePosition use that same mapping, so
 * drawing and click hit-tests agree. A click walks up from the clicked row's leaf through its
 * ancestors and selects the first one whose drawn corner is within 4 pixels. flip mirrors the
 * selected subtree, or the whole tree, by swapping children and reversing the leaf order in ids.
 */
package org.tornenex.clustering.hierarchical;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.Map;

import javax.swing.SwingConstants;

/**
 * Draws the tree structure in a dendrogram
 */
public class FeatureTreePanel extends AbstractTreePanel {

    /**
     * Pixel height of one leaf row; leaf i is centred at i * elementHeight + elementHeight / 2,
     * and the preferred height and the click-to-row mapping use the same value.
     */
    protected int elementHeight = 12;
    protected int leftGutter = 4;
    protected int rightGutter = 4;
    /**
     * Pixels per correlation unit, recomputed on every paint from the width left between the
     * gutters.
     */
    protected double xPixPerUnit;
    /**
     * Correlation range mapped across the drawing width; the dendrogram constructor sets it to the
     * minimum array correlation and 1, while the map-based constructor leaves both to setXMin and
     * setXMax.
     */
    protected double xmax;
    protected double xmin;


    public FeatureTreePanel(Dendrogram dendrogram) {

        xmin = dendrogram.getMinArrayCorr();
        xmax = 1;

        init(dendrogram.getNodes(), dendrogram.getRootNodeId(), dendrogram.getIds());
        setBackground(Color.WHITE);
    }

    public FeatureTreePanel(Map nodes, String rootId, String[] ids) {
        init(nodes, rootId, ids);
        setBackground(Color.WHITE);
    }


    /**
     * Override default value
     *
     * @param elementHeight
     */
    public void setElementHeight(int elementHeight) {
        this.elementHeight = elementHeight;
    }


    /**
     * Clears the given area to white and paints the tree in black.
     *
     * @param g
     * @param rect
     */
    public void draw(Graphics g, Rectangle rect) {

        g.setColor(Color.WHITE);
        g.fillRect(0, 0, rect.width, rect.height);

        g.setColor(Color.BLACK);
        paintComponent(g);

    }

    public void paintComponent(Graphics g) {

        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D) g;
        g2.setStroke(new BasicStroke(dendrogramLineThickness));

        // Width minus both gutters and one pixel, at least 1, divided by the range; a 209-pixel
        // panel with 4-pixel gutters and range 0..1 gives 200 pixels per unit.
        xPixPerUnit = Math.max(getWidth() - leftGutter - rightGutter - 1, 1) / (xmax - xmin);

        // scale x by xPixPerUnit and shift so that xmin lands at the left gutter
        pixelMatrix[0] = xPixPerUnit;
        pixelMatrix[1] = 0;
        pixelMatrix[2] = 0;
        // Offset that puts xmin at the left gutter; in the example above, correlation 0 lands at
        // pixel 4 and correlation 1 at pixel 204.
        pixelMatrix[4] = -xmin * xPixPerUnit + leftGutter;


        Node rootNode = (Node) nodes.get(rootId);
        draw(g2, rootNode);
    }


    /**
     * Pre-order recursion: it draws this node's bracket, then descends only into children that are
     * not leaves, because a leaf's horizontal stub is already part of its parent's polyline.
     */
    public void draw(Graphics2D g2, Node node) {

        Node left = node.getLeft();
        Node right = node.getRight();


        drawSingleNode(g2, node);

        if (!left.isLeaf()) {
            draw(g2, left);
        }

        if (!right.isLeaf()) {
            draw(g2, right);
        }
    }

    /**
     * Return the pixel position corresponding to the supplied float value
     *
     * @param x
     * @return the pixel position
     */
    int xToPix(double x) {
        // Uses the scale and offset stored by the most recent paintComponent, so the result
        // reflects the width at that paint.
        double pix = (x * pixelMatrix[0] + pixelMatrix[4]);
        return (int) Math.floor(pix);
    }


    /**
     * Draw a "branch" for a single node.  A branch is a set of 3 lines.
     *
     * @param g2
     * @param node
     */
    public void drawSingleNode(Graphics2D g2, Node node) {


        Color color = node.getColor();
        if (node.isSelected()) {
            color = selectedColor;
        }

        Node left = node.getLeft();
        Node right = node.getRight();

        int ry = 0, ly = 0, rx = 0, lx = 0;
        if (right != null) {
            // Row centre of the child; index 3 with height 12 gives 36 + 6 = 42.
            ry = (int) (right.getIndex() * elementHeight + elementHeight / 2.0);
            rx = xToPix(right.correlation);
        }
        if (left != null) {
            ly = (int) (left.getIndex() * elementHeight + elementHeight / 2.0);
            lx = xToPix(left.correlation);
        }

        int tx = xToPix(node.correlation);

        g2.setColor(color);
        // Horizontal from the right child to the parent's x on the right child's row, vertical to
        // the left child's row, then horizontal out to the left child; a missing child leaves its
        // point at (0, 0).
        int polyX[] = {rx, tx, tx, lx};
        int polyY[] = {ry, ry, ly, ly};
        g2.drawPolyline(polyX, polyY, 4);

    }


    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Height is exactly one row per leaf id; the width comes from the superclass.
        d.height = ids.length * elementHeight;
        return d;
    }


    private void init(Map nodes, String rootId, String[] ids) {
        this.nodes = nodes;
        this.maxIndex = nodes.size();
        this.rootId = rootId;
        this.ids = ids;
        addMouseListener(new MyMouseListener());
    }

    class MyMouseListener extends MouseAdapter {
        public void mouseClicked(MouseEvent mouseEvent) {

            // The previous selection is cleared first, so a click that hits no node leaves nothing
            // selected but still repaints and notifies listeners.
            if (selectedNode != null) {
                selectedNode.setSelected(false);
            }
            selectedNode = null;

            double x = mouseEvent.getX();
            double y = mouseEvent.getY();

            // Row under the pointer; y = 40 with height 12 gives row 3. For a row outside ids the
            // handler stops here, before repaint and notification.
            int leafIndex = (int) (y / elementHeight);
            if (leafIndex < 0 || leafIndex >= ids.length) {
                return;
            }

            String leafid = ids[leafIndex];
            Node n = (Node) nodes.get(leafid);
            if (n != null) {
                // Only ancestors of the clicked row's leaf are tested, nearest first; a node
                // matches when its corner is less than 4 pixels from the click on both axes.
                while (!n.isRoot()) {

                    Node parent = n.getParent();

                    Point p = getNodePosition(parent);
                    if (Math.abs(p.x - x) < 4 && Math.abs(p.y - y) < 4) {
                        selectedNode = parent;
                        break;
                    }

                    n = parent;
                }
            }

            if (selectedNode != null) {
                selectedNode.setSelected(true);
            }
            repaint();
            notifyListeners();
        }


    }

    /**
     * Return the position of the specified node in the panels coordinates
     */
    public Point getNodePosition(Node node) {
        int x = xToPix(node.correlation);
        // Same row-centre formula as drawSingleNode, so the point is the corner drawn for that
        // node.
        int y = (int) (node.getIndex() * elementHeight + elementHeight / 2.0);
        return new Point(x, y);
    }


    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    /**
     * Vertical steps are a fixed 10 pixels; horizontal ones follow the row height, five rows per
     * block and one per unit.
     */
    public int getScrollableBlockIncrement(Rectangle visableRectangle, int orientation, int direction) {
        int block = 10;
        if (orientation == SwingConstants.VERTICAL) {
            block = 10;
        } else if (orientation == SwingConstants.HORIZONTAL) {
            block = elementHeight * 5;
        }
        return block;
    }

    /**
     * Height follows the viewport while the width keeps its preferred size.
     */
    public boolean getScrollableTracksViewportHeight() {
        return true;
    }

    public boolean getScrollableTracksViewportWidth() {
        return false;
    }

    public int getScrollableUnitIncrement(Rectangle visableRectangle, int orientation, int direction) {
        int block = 10;
        if (orientation == SwingConstants.VERTICAL) {
            block = 10;
        } else if (orientation == SwingConstants.HORIZONTAL) {
            block = elementHeight;
        }
        return block;
    }

    /**
     * Flip the sub tree rooted at the current selection
     */
    public void flip() {

        // With nothing selected, the whole tree is flipped.
        Node branchRoot = selectedNode;
        if (branchRoot == null) {
            branchRoot = getRootNode();
        }

        // just change the leaf order
        Node temp = branchRoot.getLeft();
        Node right = branchRoot.getRight();
        branchRoot.setRight(temp);
        branchRoot.setLeft(right);


        int min = branchRoot.getMinIndex();
        int max = branchRoot.getMaxIndex();

        // Reverses the leaf slots between the branch's min and max index. With min 2 and max 4,
        // the leaf at ids[2] gets index 4, the leaf at ids[4] gets index 2, and the middle leaf
        // keeps 3. Reads come from the untouched ids and writes go to a clone, so no write feeds a
        // later read, and slots outside the range keep their ids.
        int index = max;
        String[] tempIds = ids.clone();
        for (int i = min; i <= max; i++) {
            Node n = (Node) nodes.get(ids[i]);
            n.setIndex(index);
            n.setMaxIndex(index);
            n.setMinIndex(index);
            tempIds[i] = ids[index];
            index--;
        }

        ids = tempIds;

        // Runs after the leaf indices have changed; nothing here repaints, so the new order shows
        // on the next paint.
        branchRoot.recomputeIndices();


    }

    public void setLeftGutter(int gutter) {
        this.leftGutter = gutter;
    }

    public void setRightGutter(int gutter) {
        this.rightGutter = gutter;
    }

    public void setXMax(double x) {
        this.xmax = x;
    }

    public void setXMin(double x) {
        this.xmin = x;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String name = evt.getPropertyName();
        if (name.equals("rowSize")) {
            // Only "rowSize" is handled, and its new value must be an Integer; the change takes
            // effect at the next paint and size query.
            setElementHeight((Integer) evt.getNewValue());
        }
    }
}
