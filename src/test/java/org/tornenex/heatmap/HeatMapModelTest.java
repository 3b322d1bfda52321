/*
 * Wraps a 3 by 2 dataset in a HeatMapModel before each test and records the ID of every event the
 * model fires. The tests compare the datasets that getDataset returns and the order of the
 * recorded events. With the last argument of getDataset false, masked rows and columns are
 * dropped; with it true, they are kept as NaN.
 */
package org.tornenex.heatmap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.tornenex.heatmap.menu.HeatMapConfig;
import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DatasetUtil;
import org.tornenex.matrix.DefaultDataset;

/**
 * Masks and sort orders as the mask actions and the sort dialogs apply them to the model.
 */
public class HeatMapModelTest {

    private HeatMapModel model;
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test.
     */
    private List<Integer> events = new ArrayList<Integer>();

    @Before
    public void setUp() {
        DefaultDataset dataset = new DefaultDataset(new double[][]{{1, 2}, {3, 4}, {5, 6}},
                new String[]{"a", "b", "c"}, new String[]{"x", "y"});
        model = new HeatMapModel(dataset, new HeatMapConfig());
        model.addHeatMapModelListener(new HeatMapModelListener() {
            public void modelChanged(HeatMapModelEvent e) {
                events.add(e.getID());
            }
        });
    }

    @Test
    public void masksHideOrBlankTheirRowsAndColumns() {
        model.addToRowMask(new String[]{"b"});
        model.addToColumnMask(new String[]{"x"});
        // Row b and column x are dropped, so hidden (1, 0) is row c, column y, which is 6.
        Dataset hidden = model.getDataset(false, false, false);
        assertArrayEquals(new String[]{"a", "c"}, DatasetUtil.getRowNames(hidden));
        assertArrayEquals(new String[]{"y"}, DatasetUtil.getColumnNames(hidden));
        assertEquals(6, hidden.getValue(1, 0), 0);

        // Kept but shown as missing.
        Dataset masked = model.getDataset(false, false, true);
        // All three rows are kept, while row b and column x read NaN, so (0, 1) is row a, column
        // y, which is 2.
        assertEquals(3, masked.getRowCount());
        assertTrue(Double.isNaN(masked.getValue(1, 1)));
        assertTrue(Double.isNaN(masked.getValue(0, 0)));
        assertEquals(2, masked.getValue(0, 1), 0);

        model.removeFromRowMask(new String[]{"b"});
        model.resetColumnMask();
        assertEquals(3, model.getDataset(false, false, false).getRowCount());
        assertEquals(2, model.getDataset(false, false, false).getColumnCount());
        // Each of the four mask calls fired one event: ID 1 after the row-mask changes and ID 0
        // after the column-mask changes.
        assertEquals(Arrays.asList(1, 0, 1, 0), events);
    }

    @Test
    public void sortOrdersReorderTheView() {
        model.addToRowMask(new String[]{"a"});
        // The order lists indices into the original rows; with row a masked, the order 2, 0, 1
        // leaves c followed by b.
        model.setRowSortOrder(new int[]{2, 0, 1});
        model.setColumnSortOrder(new int[]{1, 0});
        Dataset view = model.getDataset(false, false, false);
        assertArrayEquals(new String[]{"c", "b"}, DatasetUtil.getRowNames(view));
        assertArrayEquals(new String[]{"y", "x"}, DatasetUtil.getColumnNames(view));
        // (0, 0) is row c, column y, which is 6.
        assertEquals(6, view.getValue(0, 0), 0);
        // The filters are re-run for the new row order before the row sort event.
        assertEquals(Arrays.asList(1, 4, 3, 2), events);
    }

    @Test(expected = IllegalArgumentException.class)
    public void sortOrderOfWrongLengthFails() {
        // Three indices are given for a dataset with only two columns.
        model.setColumnSortOrder(new int[]{0, 1, 2});
    }
}
