/*
 * Shows a shrunken copy of the heat map element panel in a dialog, with its visible part outlined
 * in red. The dialog is built on the first action and reused. Painting and mouse handling share
 * getScale, so a click divided by that scale lands at the matching panel point. Pressing or
 * dragging scrolls the panel so that the point is centred in its view.
 */
package org.tornenex.heatmap.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;

import org.tornenex.gui.PositionedDialog;
import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMapPanel;

/**
 * Shows the whole heat map shrunk to fit a small window, with the part in view outlined. A click
 * scrolls the heat map window to that place.
 */
public class BirdsEyeViewAction extends AbstractAction {

    private HeatMapPanel heatMapPanel;
    private JDialog dialog;

    public BirdsEyeViewAction(HeatMapPanel heatMapPanel) {
        super("Bird's Eye View");
        this.heatMapPanel = heatMapPanel;
    }

    public void actionPerformed(ActionEvent e) {
        if (dialog == null) {
            dialog = PositionedDialog.createInstance(Application.getCurrentFrame());
            dialog.setTitle("Bird's Eye View");
            dialog.getContentPane().add(new Overview());
            dialog.setSize(300, 300);
        }
        dialog.setVisible(true);
    }

    private class Overview extends JComponent {

        Overview() {
            setPreferredSize(new Dimension(300, 300));
            MouseAdapter l = new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    scrollTo(e);
                }

                public void mouseDragged(MouseEvent e) {
                    scrollTo(e);
                }
            };
            addMouseListener(l);
            addMouseMotionListener(l);
        }

        /**
         * Taking the smaller ratio keeps the aspect; the max of 1 avoids dividing by zero.
         * Example: 300×300 view, panel 1200×600 gives min(0.25, 0.5) = 0.25.
         */
        private double getScale() {
            JComponent c = heatMapPanel.getHeatMapElementPanel();
            Dimension size = c.getPreferredSize();
            return Math.min(getWidth() / (double) Math.max(1, size.width), getHeight() / (double) Math.max(1, size.height));
        }

        private void scrollTo(MouseEvent e) {
            JComponent c = heatMapPanel.getHeatMapElementPanel();
            double scale = getScale();
            Rectangle visible = c.getVisibleRect();
            // Clicks are mapped back to panel coordinates and shifted by half the view to centre
            // it. At scale 0.25, a click at (100, 50) with a 400×200 view gives (200, 100);
            // negative values are clamped to 0.
            int x = (int) (e.getX() / scale) - visible.width / 2;
            int y = (int) (e.getY() / scale) - visible.height / 2;
            c.scrollRectToVisible(new Rectangle(Math.max(0, x), Math.max(0, y), visible.width, visible.height));
            // Repaints so the red outline follows the new view.
            repaint();
        }

        protected void paintComponent(Graphics g) {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, getWidth(), getHeight());
            JComponent c = heatMapPanel.getHeatMapElementPanel();
            Dimension size = c.getPreferredSize();
            double scale = getScale();
            // A copy, so the scale and clip don't leak into g.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.scale(scale, scale);
            g2.setClip(0, 0, size.width, size.height);
            c.paint(g2);
            g2.setColor(Color.RED);
            Rectangle visible = c.getVisibleRect();
            // Dividing by the scale keeps the outline about 2 pixels wide on screen.
            g2.setStroke(new java.awt.BasicStroke((float) (2 / scale)));
            g2.drawRect(visible.x, visible.y, visible.width, visible.height);
            g2.dispose();
        }
    }
}
