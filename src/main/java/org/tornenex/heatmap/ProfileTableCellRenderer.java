/*
 * Renders a table cell whose value is a DoubleList as a line plot. The table calls
 * getTableCellRendererComponent, which stores the table, values and selection state and returns
 * this same component. paintComponent then fills the cell with the selection or normal background
 * and hands the values to one reused MiniProfilePlot sized to the cell.
 */
package org.tornenex.heatmap;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.tornenex.matrix.DoubleList;

/**
 * Shows a row's values, such as a DatasetRowView, as a mini profile plot in its table cell.
 */
public class ProfileTableCellRenderer extends JComponent implements TableCellRenderer {
    public static final Color DEFAULT_COLOR = Color.BLUE;

    private MiniProfilePlot plot = new MiniProfilePlot();
    private DoubleList values;
    private boolean selected;
    private JTable table;

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
        this.table = table;
        // Any other value type throws ClassCastException here; a null value paints only the
        // background.
        this.values = (DoubleList) value;
        this.selected = isSelected;
        return this;
    }

    protected void paintComponent(Graphics g) {
        g.setColor(selected ? table.getSelectionBackground() : table.getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        if (values != null) {
            plot.setSize(getWidth(), getHeight());
            plot.draw((Graphics2D) g, values, DEFAULT_COLOR);
        }
    }
}
