package org.tornenex.gui.venn;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.EventListener;
import java.util.EventObject;
import java.util.LinkedHashSet;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

import org.tornenex.matrix.FeatureSet;

/**
 * Draws a Venn diagram of two or three feature sets, with the number of members of each region.
 * Clicking a region selects it and tells the SetSelectionListeners its members; clicking outside
 * the circles clears the selection.
 */
public class VennPanel extends JPanel {

    private static final int MARGIN = 30;

    private FeatureSet[] sets;
    private Ellipse2D[] circles;
    private Color[] colors = {new Color(255, 0, 0, 90), new Color(0, 160, 0, 90), new Color(0, 0, 255, 90)};
    private Color selectionColor = new Color(255, 200, 0, 160);
    /**
     * The members of each region, indexed by a bit mask of the sets that hold them (bit 0 for set
     * A); index 0 is unused.
     */
    private Region[] regions;
    private int selectedRegion;
    private EventListenerList listenerList = new EventListenerList();

    /**
     * @param c the third set, or null for a diagram of two sets
     */
    public VennPanel(FeatureSet a, FeatureSet b, FeatureSet c, int diameter) {
        this.sets = c != null ? new FeatureSet[]{a, b, c} : new FeatureSet[]{a, b};
        setBackground(Color.WHITE);

        // The diagram is the given diameter wide. Circles overlap by 40% of their diameter; the
        // third sits below the first two.
        double d = diameter / 1.6;
        circles = new Ellipse2D[sets.length];
        circles[0] = new Ellipse2D.Double(MARGIN, MARGIN, d, d);
        circles[1] = new Ellipse2D.Double(MARGIN + 0.6 * d, MARGIN, d, d);
        if (sets.length == 3) {
            circles[2] = new Ellipse2D.Double(MARGIN + 0.3 * d, MARGIN + 0.52 * d, d, d);
        }
        setPreferredSize(new Dimension(diameter + 2 * MARGIN, (int) (sets.length == 3 ? 1.52 * d : d) + 2 * MARGIN));

        regions = new Region[1 << sets.length];
        for (int mask = 1; mask < regions.length; mask++) {
            regions[mask] = new Region(mask);
        }
        LinkedHashSet<String> all = new LinkedHashSet<String>();
        for (FeatureSet set : sets) {
            for (int i = 0; i < set.size(); i++) {
                all.add(set.get(i));
            }
        }
        for (String member : all) {
            int mask = 0;
            for (int s = 0; s < sets.length; s++) {
                if (contains(sets[s], member)) {
                    mask |= 1 << s;
                }
            }
            regions[mask].add(member);
        }

        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                selectedRegion = getRegion(e.getPoint());
                repaint();
                fireSelectionChanged();
            }
        });
    }

    private static boolean contains(FeatureSet set, String member) {
        for (int i = 0; i < set.size(); i++) {
            if (member.equals(set.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the mask of the circles holding the point, 0 for none.
     */
    private int getRegion(Point p) {
        int mask = 0;
        for (int s = 0; s < circles.length; s++) {
            if (circles[s].contains(p)) {
                mask |= 1 << s;
            }
        }
        return mask;
    }

    /**
     * Returns the shape of a region: inside the circles of the mask and outside the others.
     */
    private Area getArea(int mask) {
        Area area = null;
        for (int s = 0; s < circles.length; s++) {
            if ((mask & (1 << s)) != 0) {
                if (area == null) {
                    area = new Area(circles[s]);
                } else {
                    area.intersect(new Area(circles[s]));
                }
            }
        }
        for (int s = 0; s < circles.length; s++) {
            if ((mask & (1 << s)) == 0) {
                area.subtract(new Area(circles[s]));
            }
        }
        return area;
    }

    /**
     * Returns the mean of the points of a fine grid that fall inside the area, where its count is
     * written.
     */
    private static Point2D getCenter(Area area) {
        Rectangle2D bounds = area.getBounds2D();
        double x = 0;
        double y = 0;
        int n = 0;
        for (double gx = bounds.getMinX(); gx <= bounds.getMaxX(); gx += bounds.getWidth() / 20) {
            for (double gy = bounds.getMinY(); gy <= bounds.getMaxY(); gy += bounds.getHeight() / 20) {
                if (area.contains(gx, gy)) {
                    x += gx;
                    y += gy;
                    n++;
                }
            }
        }
        return n > 0 ? new Point2D.Double(x / n, y / n) : new Point2D.Double(bounds.getCenterX(), bounds.getCenterY());
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        for (int s = 0; s < circles.length; s++) {
            g2.setColor(colors[s]);
            g2.fill(circles[s]);
        }
        if (selectedRegion != 0) {
            g2.setColor(selectionColor);
            g2.fill(getArea(selectedRegion));
        }
        g2.setColor(Color.BLACK);
        g2.setStroke(new BasicStroke(1.5f));
        FontMetrics fm = g2.getFontMetrics();
        for (int s = 0; s < circles.length; s++) {
            g2.draw(circles[s]);
            // set names go above the top circles and below the bottom one
            String label = sets[s].getName() + " (" + sets[s].size() + ")";
            double x = circles[s].getCenterX() - fm.stringWidth(label) / 2.0;
            double y = s < 2 ? circles[s].getMinY() - 6 : circles[s].getMaxY() + fm.getAscent() + 4;
            g2.drawString(label, (float) x, (float) y);
        }
        for (int mask = 1; mask < regions.length; mask++) {
            Point2D center = getCenter(getArea(mask));
            String count = String.valueOf(regions[mask].size());
            g2.drawString(count, (float) (center.getX() - fm.stringWidth(count) / 2.0),
                    (float) (center.getY() + fm.getAscent() / 2.0));
        }
    }

    public int getCount() {
        return sets.length;
    }

    public Color getGeneSetAColor() {
        return colors[0];
    }

    public Color getGeneSetBColor() {
        return colors[1];
    }

    public Color getGeneSetCColor() {
        return colors[2];
    }

    /**
     * @param index 0 for set A, 1 for B, 2 for C
     */
    public void setGeneSetColor(int index, Color c) {
        colors[index] = c;
    }

    public Color getSelectionColor() {
        return selectionColor;
    }

    public void setSelectionColor(Color c) {
        selectionColor = c;
    }

    public void addSetSelectionListener(SetSelectionListener l) {
        listenerList.add(SetSelectionListener.class, l);
    }

    private void fireSelectionChanged() {
        SetSelectionEvent e = new SetSelectionEvent(this, selectedRegion != 0 ? regions[selectedRegion] : null);
        for (SetSelectionListener l : listenerList.getListeners(SetSelectionListener.class)) {
            l.selectionChanged(e);
        }
    }

    /**
     * The members of one region, named after its sets.
     */
    private class Region extends LinkedHashSet<String> {

        private int mask;

        Region(int mask) {
            this.mask = mask;
        }

        public String toString() {
            StringBuilder name = new StringBuilder();
            boolean only = false;
            for (int s = 0; s < sets.length; s++) {
                if ((mask & (1 << s)) != 0) {
                    if (name.length() > 0) {
                        name.append(" \u2229 ");
                    }
                    name.append(sets[s].getName());
                } else {
                    only = true;
                }
            }
            return only ? name + " only" : name.toString();
        }
    }

    /**
     * Told when the user selects a region of the diagram, or clears the selection.
     */
    public interface SetSelectionListener extends EventListener {

        public void selectionChanged(SetSelectionEvent e);
    }

    public static class SetSelectionEvent extends EventObject {

        private java.util.Set<String> set;

        public SetSelectionEvent(Object source, java.util.Set<String> set) {
            super(source);
            this.set = set;
        }

        /**
         * Returns the members of the selected region, or null when the selection was cleared.
         */
        public java.util.Set<String> getSet() {
            return set;
        }
    }
}
