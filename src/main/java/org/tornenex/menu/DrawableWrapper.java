package org.tornenex.menu;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;

import org.tornenex.gui.Drawable;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * Drawable that paints a Swing component. A null component is rejected at construction.
 */
public class DrawableWrapper implements Drawable {

    private JComponent c;

    public DrawableWrapper(final JComponent c) {

        if(c == null) {
            throw new NullPointerException("Container is null.");
        }
        this.c = c;
    }

    public Drawable getDrawable() {
        return this;
    }

    public Dimension getPreferredSize() {
        return c.getPreferredSize();
    }


    /**
     * These steps are required in order for the container to do its internal stuff.
     * @param c The container
     * @param g The graphics object
     */
    public static void draw(final JComponent c, final Graphics g) {
        Dimension oldSize = null;
        // A component that is off screen is sized to its preferred size, given a peer by addNotify
        // and laid out, so that paint has something to draw.
        if (c.getParent() == null || !c.isShowing()) {

            oldSize = c.getSize();
            final Dimension componentSize = c.getPreferredSize();
            c.setSize(componentSize);
            c.addNotify();
            c.setVisible(true);
            c.validate();
        }
        c.paint(g);
        // Only the size is put back. The component stays visible and keeps its peer.
        if (oldSize != null) {
            c.setSize(oldSize);
        }
    }

    /**
     * Draw the wrapped component on the supplied Graphics object in the supplied rectangle.
     *
     * @param g         The graphics object
     * @param rectangle The target rectangle
     */
    public void draw(final Graphics g, final Rectangle rectangle) {

        // Clip to the allotted space
        g.setClip(0, 0, rectangle.width, rectangle.height);

        // Charts draw themselves into the target rectangle.
        if (c instanceof ChartPanel) {

            // A chart is rendered at the rectangle's size, not at the panel's current size.
            Graphics2D g2 = (Graphics2D) g;
            ChartPanel plot = (ChartPanel) c;
            JFreeChart jfree = plot.getChart();

            jfree.draw(g2, rectangle);
        } else {
            DrawableWrapper.draw(c, g);
        }

    }

}
