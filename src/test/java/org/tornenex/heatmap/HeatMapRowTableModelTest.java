/*
 * Builds a HeatMapModel over a 3 × 2 all-zero dataset with rows p1 to p3, puts a JTable over a
 * HeatMapRowTableModel for it and loads the same chip into the model twice. The tests then check
 * three things: the Symbol and Title columns are filled by probe name, row reordering through the
 * model carries each row's annotations with it, and table selection picks rows in the model's
 * dataset.
 */
package org.tornenex.heatmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;
import org.tornenex.heatmap.menu.HeatMapConfig;
import org.tornenex.matrix.DefaultDataset;

import edu.mit.broad.vdb.chip.Chip;
import edu.mit.broad.vdb.chip.Probe;
import edu.mit.broad.vdb.meg.Gene;

/**
 * The row annotations table (a FieldToKeyToValueTableModel) as HeatMapModel fills it from a chip.
 */
public class HeatMapRowTableModelTest {

    private HeatMapModel model;
    private JTable rowTable;

    @Before
    public void setUp() throws Exception {
        DefaultDataset dataset = new DefaultDataset(new double[3][2],
                new String[]{"p1", "p2", "p3"}, new String[]{"c1", "c2"});
        model = new HeatMapModel(dataset, new HeatMapConfig());
        rowTable = new JTable(new HeatMapRowTableModel(model));
        // The model is handed the table after the table is built over it, and the assertions on
        // selected rows read that table's selection.
        model.setRowTable(rowTable);
        // p1 and p3 are in the dataset and p9 is not. p2 has no probe, so its Symbol and Title
        // cells stay null.
        Chip chip = new Chip("chip", Arrays.asList(
                new Probe("p1", new Gene("A", "alpha")),
                new Probe("p3", new Gene("C", "gamma")),
                new Probe("p9", new Gene("Z", "zeta"))));
        // A second load adds no second Symbol or Title column.
        model.setChip(chip, true);
        model.setChip(chip, true);
        // Blocks until the events queued ahead of this empty task, including the ones from loading
        // the chip, have run, so the table is complete before any test reads it.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    @Test
    public void chipFillsFieldsByKeyAndValuesFollowTheirRow() {
        assertEquals(3, rowTable.getColumnCount());
        assertEquals("Symbol", rowTable.getColumnName(1));
        assertEquals("Title", rowTable.getColumnName(2));
        assertEquals("p1", rowTable.getValueAt(0, 0));
        assertEquals("A", rowTable.getValueAt(0, 1));
        assertNull(rowTable.getValueAt(1, 1));
        assertEquals("gamma", rowTable.getValueAt(2, 2));

        // Reversing the rows moves p3 and its annotations to the top.
        model.setRowSortOrder(new int[]{2, 1, 0});
        assertEquals("p3", rowTable.getValueAt(0, 0));
        assertEquals("C", rowTable.getValueAt(0, 1));
        // Row 2 now holds p1, whose title is alpha.
        assertEquals("alpha", rowTable.getValueAt(2, 2));
    }

    @Test
    public void selectedRowsGiveTheirKeysToTheModel() {
        // Table rows 1 and 2 are p2 and p3, and the model's dataset lists them in that order.
        rowTable.setRowSelectionInterval(1, 2);
        assertEquals(Arrays.asList("p2", "p3"), Arrays.asList(
                model.getDataset(true, false, true).getRowName(0),
                model.getDataset(true, false, true).getRowName(1)));
    }
}
