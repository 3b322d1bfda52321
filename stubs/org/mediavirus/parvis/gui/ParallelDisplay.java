// Stand-in for the display of a parallel-coordinates library that no registry serves: one vertical
// axis per dimension, one polyline per record, with optional hover highlighting and hover text.
package org.mediavirus.parvis.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.mediavirus.parvis.model.ParallelSpaceModel;

/**
 * Draws a ParallelSpaceModel. Each axis is scaled from the dimension's minimum (bottom) to its
 * maximum (top); a missing (NaN) value breaks the record's line.
 */
public class ParallelDisplay extends JComponent {

    private static final int MARGIN = 40;
    private static final int AXIS_SPACING = 90;
    private static final double HOVER_DISTANCE = 4;

    private ParallelSpaceModel model;
    private Map<String, Boolean> preferences = new HashMap<String, Boolean>();
    private int hoverRecord = -1;
    private int mouseX;
    private int mouseY;

    private ChangeListener modelListener = new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
            revalidate();
            repaint();
        }
    };

    public ParallelDisplay() {
        setBackground(Color.WHITE);
        setOpaque(true);
        // Only hovering is handled here: dragging or clicking does nothing in this stub, unlike
        // Parvis, where the mouse also reorders and scales axes and brushes records.
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                if (getBoolPreference("hoverLine") || getBoolPreference("hoverText")) {
                    mouseX = e.getX();
                    mouseY = e.getY();
                    int record = findRecord(mouseX, mouseY);
                    if (record != hoverRecord || getBoolPreference("hoverText")) {
                        hoverRecord = record;
                        repaint();
                    }
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                hoverRecord = -1;
                repaint();
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    public void setModel(ParallelSpaceModel model) {
        if (this.model != null) {
            this.model.removeChangeListener(modelListener);
        }
        this.model = model;
        hoverRecord = -1;
        if (model != null) {
            model.addChangeListener(modelListener);
        }
        revalidate();
        repaint();
    }

    public void setBoolPreference(String key, boolean value) {
        preferences.put(key, value);
    }

    public boolean getBoolPreference(String key) {
        Boolean b = preferences.get(key);
        return b != null && b;
    }

    @Override
    public Dimension getPreferredSize() {
        int dimensions = model == null ? 2 : Math.max(2, model.getNumDimensions());
        return new Dimension(2 * MARGIN + (dimensions - 1) * AXIS_SPACING, 400);
    }

    private double axisX(int dimension) {
        int n = model.getNumDimensions();
        if (n < 2) {
            return getWidth() / 2.0;
        }
        return MARGIN + dimension * (getWidth() - 2.0 * MARGIN) / (n - 1);
    }

    /**
     * The y position of a value, or NaN for a missing value.
     */
    private double valueY(int record, int dimension) {
        double value = model.getValue(record, dimension);
        double min = model.getMinValue(dimension);
        double max = model.getMaxValue(dimension);
        double top = MARGIN;
        double bottom = getHeight() - MARGIN;
        if (Double.isNaN(value)) {
            return Double.NaN;
        }
        double fraction = max > min ? (value - min) / (max - min) : 0.5;
        return bottom - fraction * (bottom - top);
    }

    /**
     * The record whose line passes nearest to the point, within a few pixels, or -1.
     */
    private int findRecord(int x, int y) {
        if (model == null || model.getNumDimensions() < 2) {
            return -1;
        }
        int n = model.getNumDimensions();
        int left = -1;
        for (int d = 0; d < n - 1; d++) {
            if (x >= axisX(d) && x <= axisX(d + 1)) {
                left = d;
                break;
            }
        }
        if (left == -1) {
            return -1;
        }
        double t = (x - axisX(left)) / (axisX(left + 1) - axisX(left));
        int best = -1;
        double bestDistance = HOVER_DISTANCE;
        for (int r = 0, records = model.getNumRecords(); r < records; r++) {
            double y1 = valueY(r, left);
            double y2 = valueY(r, left + 1);
            double distance = Math.abs(y1 + t * (y2 - y1) - y);
            if (distance <= bestDistance) {
                bestDistance = distance;
                best = r;
            }
        }
        return best;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(getBackground());
        g2.fillRect(0, 0, getWidth(), getHeight());
        if (model == null) {
            g2.dispose();
            return;
        }
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int n = model.getNumDimensions();
        FontMetrics fm = g2.getFontMetrics();
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);

        // axes, with their labels above and their ranges at the ends
        for (int d = 0; d < n; d++) {
            int x = (int) axisX(d);
            g2.setColor(Color.GRAY);
            g2.drawLine(x, MARGIN, x, getHeight() - MARGIN);
            g2.setColor(Color.BLACK);
            String label = model.getAxisLabel(d);
            label = label == null ? "" : label;
            g2.drawString(label, x - fm.stringWidth(label) / 2, MARGIN - fm.getHeight() - 2);
            String max = nf.format(model.getMaxValue(d));
            String min = nf.format(model.getMinValue(d));
            g2.drawString(max, x - fm.stringWidth(max) / 2, MARGIN - 4);
            g2.drawString(min, x - fm.stringWidth(min) / 2, getHeight() - MARGIN + fm.getAscent() + 2);
        }

        g2.setColor(new Color(0, 0, 255, 90));
        for (int r = 0, records = model.getNumRecords(); r < records; r++) {
            if (r != hoverRecord) {
                drawRecord(g2, r);
            }
        }
        if (hoverRecord >= 0 && getBoolPreference("hoverLine")) {
            g2.setColor(Color.RED);
            g2.setStroke(new BasicStroke(2f));
            drawRecord(g2, hoverRecord);
        }
        if (hoverRecord >= 0 && getBoolPreference("hoverText")) {
            String label = model.getRecordLabel(hoverRecord);
            if (label != null) {
                g2.setColor(Color.BLACK);
                g2.drawString(label, mouseX + 10, mouseY - 6);
            }
        }
        g2.dispose();
    }

    private void drawRecord(Graphics2D g2, int record) {
        for (int d = 0, n = model.getNumDimensions(); d < n - 1; d++) {
            double y1 = valueY(record, d);
            double y2 = valueY(record, d + 1);
            if (!Double.isNaN(y1) && !Double.isNaN(y2)) {
                g2.drawLine((int) axisX(d), (int) y1, (int) axisX(d + 1), (int) y2);
            }
        }
    }
}
