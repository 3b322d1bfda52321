/*
 * Shows a titled, white legend for an XY plot in which each series gets a checkbox, a label and a
 * small icon of its legend shape. setSource stores the plot and rebuilds the rows from its legend
 * items. Toggling a box hides or shows that series through the renderer given to
 * setXYItemRenderer, then passes the same event to every ChangeListener registered on the panel,
 * so the renderer must be set before any box changes. A select-all box at the top sets every
 * series box at once.
 */
package org.tornenex.menu.jfree;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.tornenex.gui.UIUtil;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;

/**
 * Creates a legend panel for the provided XY plot.  Depending on the contents of
 * the plot, this component may sometimes be empty.
 *
 * To reflect changes in the data, be sure to call setSource().
 *
 */
public class LegendPanel extends JPanel {

    private XYPlot source;
    private XYItemRenderer renderer;
    private JPanel checkBoxPanel;
    /**
     * Holds the series boxes from the latest rebuild, in legend order; the select-all listener
     * walks this list.
     */
    private ArrayList<JCheckBox> checkBoxes;

    /**
     * One listener instance is shared by all series boxes, which lets addItems detach it by
     * identity before discarding them.
     */
    private CheckBoxListener checkBoxListener;

    public LegendPanel(String title) {
        super();

        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
        setLayout(new BorderLayout());
        JLabel titleLabel = new JLabel(title);
        add(titleLabel, BorderLayout.NORTH);

        checkBoxPanel = new JPanel();
        add(checkBoxPanel, BorderLayout.CENTER);

        checkBoxPanel.setBackground(Color.WHITE);
        setBackground(Color.WHITE);

        checkBoxListener = new CheckBoxListener();

    }

    public void setSource(XYPlot source) {
        this.source = source;
        addItems();
    }

    public void setXYItemRenderer(XYItemRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Setting each box fires its CheckBoxListener. Selecting all therefore changes every series
     * and notifies this panel's listeners once per box. It listens for item events, which fire
     * only when the box is checked or unchecked, not on rollover.
     */
    private class SelectAllCheckBoxListener implements ItemListener {

        public void itemStateChanged(ItemEvent e) {
            JCheckBox checkBox = (JCheckBox) e.getSource();
            boolean selected = checkBox.isSelected();
            for(JCheckBox cb : checkBoxes) {
                cb.setSelected(selected);
            }
        }
    }

    private void addItems() {

        // Old boxes are detached from the shared listener before removal, so they no longer drive
        // the renderer.
        for(Component c : checkBoxPanel.getComponents()) {
            if(c instanceof JCheckBox) {
                JCheckBox cb = (JCheckBox) c;
                cb.removeChangeListener(checkBoxListener);
            }
        }
        checkBoxPanel.removeAll();

        // With no plot the panel is left empty, and is revalidated and repainted to clear the old
        // rows.
        if(source == null) {
            revalidate();
            repaint();
            return;
        }

        LegendItemCollection legendItems = source.getLegendItems();
        // A null collection also leaves the panel empty.
        if(legendItems == null) {
            revalidate();
            return;
        }

        checkBoxPanel.setLayout(new FormLayout(
                UIUtil.createColumnStringForFormLayout(2),
                UIUtil.createRowStringForFormLayout("1px", "10dlu", legendItems.getItemCount() + 1)));

        CellConstraints cc = new CellConstraints();

        JCheckBox selectAll = new JCheckBox("", true);
        selectAll.setBackground(Color.WHITE);
        checkBoxPanel.add(selectAll, cc.xy(1, 1));

        // Row 1 holds the select-all box and series i goes on row 3 + 2i. With three series they
        // land on rows 3, 5 and 7, with boxes in column 1 and labels in column 3.
        int row = 3;

        checkBoxes = new ArrayList<JCheckBox>(legendItems.getItemCount());
        for(int i = 0, size = legendItems.getItemCount(); i < size; i++, row += 2) {
            LegendItem item = legendItems.get(i);
            JCheckBox cb = new JCheckBox("", true);
            checkBoxes.add(cb);
            cb.addChangeListener(checkBoxListener);
            cb.setBackground(Color.WHITE);
            // The legend item is stored on the box as a client property; the listener reads it
            // back to find the series index.
            cb.putClientProperty("LegendItem", item);

            JLabel label = new JLabel(item.getLabel());
            label.putClientProperty("LegendItem", item);
            label.setIcon(new LegendGraphicIcon(item));
            checkBoxPanel.add(cb, cc.xy(1, row));
            checkBoxPanel.add(label, cc.xy(3, row));
        }

        selectAll.addItemListener(new SelectAllCheckBoxListener());
        revalidate();
    }

    private class CheckBoxListener implements ChangeListener {

        public void stateChanged(ChangeEvent e) {
            JCheckBox checkBox = (JCheckBox) e.getSource();
            LegendItem item = (LegendItem) checkBox.getClientProperty("LegendItem");
            // The third argument asks the renderer to notify its listeners, so the chart redraws.
            renderer.setSeriesVisible(item.getSeriesIndex(), checkBox.isSelected(), true);

            // Listener entries come in class and listener pairs and are walked from the end, as
            // Swing's EventListenerList convention does. The forwarded event's source is the
            // checkbox, not this panel.
            Object[] listeners = listenerList.getListenerList();
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == ChangeListener.class) {
                    ((ChangeListener) listeners[i + 1]).stateChanged(e);
                }
            }

        }
    }

    public void addChangeListener(ChangeListener l) {
        this.listenerList.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        this.listenerList.remove(ChangeListener.class, l);
    }

    /**
     * Draws a legend item's shape inside a fixed 10 by 12 pixel icon.
     */
    private static class LegendGraphicIcon implements Icon {

        private LegendItem item;
        private static int iconHeight = 12;
        private static int iconWidth = 10;

        private LegendGraphicIcon(LegendItem item) {
            this.item = item;
        }

        public int getIconHeight() {
            return iconHeight;
        }

        public int getIconWidth() {
            return iconWidth;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            Shape shape = item.getShape();
            Graphics2D g2 = (Graphics2D) g;
            g2.translate(x, y);

            // The origin is moved to the icon's centre, 5 right and 6 down from (x, y), so the
            // shape is drawn around that point. Both moves are undone at the end, so the caller's
            // Graphics is left as it came.
            int transy = iconHeight / 2;
            int transx = iconWidth / 2;
            g.translate(transx, transy);

            // The fill paint is used for both filled and outlined shapes; when the shape is not
            // visible, nothing is painted.
            g2.setPaint(item.getFillPaint());
            if (item.isShapeVisible()) {
                if (item.isShapeFilled()) {
                    g2.fill(shape);
                }
                else {
                    g2.draw(shape);
                }
            }

            g2.translate(-transx, -transy);
            g2.translate(-x, -y);
        }
    }
}
