/*
 * Drives the filter menu on the event thread. It builds a table, opens the custom filter dialog
 * from the first menu item, fills in its controls found by type and order, and applies the filter.
 * It then chooses the second menu item. A listener records each filter event's indices, so the
 * last two events can be checked after invokeAndWait returns.
 */
package org.tornenex.table.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.junit.Test;
import org.tornenex.filter.FilterAdapterEvent;
import org.tornenex.filter.FilterAdapterListener;

/**
 * Filter Features: a custom condition on one column reports the model rows that pass, and Show
 * All reports every row again.
 */
public class FilterMenuActionTest {

    /**
     * Written only on the event thread. It is read after invokeAndWait returns, which orders those
     * writes before the reads.
     */
    private final List<int[]> events = new ArrayList<int[]>();

    @Test
    public void customFilterReportsThePassingRows() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JXTable table = new JXTable(new DefaultTableModel(
                        new Object[][]{{"a", 2.0}, {"b", -1.0}, {"c", 5.0}}, new Object[]{"Name", "Mean"}) {
                    public Class<?> getColumnClass(int c) {
                        return c == 0 ? String.class : Double.class;
                    }
                });
                FilterMenuAction action = new FilterMenuAction(null, table);
                action.addFilterAdapterListener(new FilterAdapterListener() {
                    public void filterChanged(FilterAdapterEvent e) {
                        events.add(e.getIndices());
                    }
                });
                JMenu menu = action.createMenu();
                // The loop then takes a showing JDialog, the last one found if several are
                // showing.
                menu.getItem(0).doClick();
                JDialog dialog = null;
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        dialog = (JDialog) w;
                    }
                }
                List<Component> parts = new ArrayList<Component>();
                // collect gives the controls in tree order: column box, operator box, value field,
                // then the first button. Index 1 selects Mean, so the condition becomes Mean > 0,
                // which rows 0 (2.0) and 2 (5.0) meet.
                collect(dialog, parts);
                ((JComboBox<?>) parts.get(0)).setSelectedIndex(1);
                ((JComboBox<?>) parts.get(1)).setSelectedItem(">");
                ((JTextField) parts.get(2)).setText("0");
                ((AbstractButton) parts.get(3)).doClick();
                dialog.dispose();
                // The second item shows every row again. Its event carries null indices rather
                // than a full list.
                menu.getItem(1).doClick();
            }
        });
        // The second-to-last event holds the model rows that passed the custom filter.
        assertArrayEquals(new int[]{0, 2}, events.get(events.size() - 2));
        assertNull(events.get(events.size() - 1));
    }

    /**
     * Stops descending at a matching control, so a combo box's own child button is not collected
     * as one of the dialog's buttons.
     */
    private static void collect(Container c, List<Component> parts) {
        for (Component child : c.getComponents()) {
            if (child instanceof JComboBox || child instanceof JTextField || child instanceof AbstractButton) {
                parts.add(child);
            } else if (child instanceof Container) {
                collect((Container) child, parts);
            }
        }
    }
}
