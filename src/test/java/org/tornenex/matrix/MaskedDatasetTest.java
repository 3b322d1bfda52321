/*
 * Builds views on a 2×3 dataset with DatasetUtil and MaskedDataset, and checks index mapping, name
 * lookup and masking through those views.
 */
package org.tornenex.matrix;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

/**
 * The views the heat map model builds: sorted and filtered slices, masks and the transpose.
 */
public class MaskedDatasetTest {

    private final DefaultDataset dataset = new DefaultDataset(new double[][]{{1, 2, 3}, {4, 5, 6}},
            new String[]{"r1", "r2"}, new String[]{"c1", "c2", "c3"});

    @Test
    public void maskedValuesReadAsMissing() {
        // Row order 1, 0 puts r2 first, and null keeps every column.
        Dataset sorted = DatasetUtil.sliceView(dataset, new int[]{1, 0}, null);
        // Masking keeps the row count and names. Cells in a masked row or column read as NaN, and
        // r2's c1 still reads 4.
        MaskedDataset masked = new MaskedDataset(sorted, Collections.singleton("r1"), Collections.singleton("c3"));
        assertEquals(2, masked.getRowCount());
        assertEquals(4, masked.getValue(0, 0), 0);
        assertEquals(Double.NaN, masked.getValue(0, 2), 0);
        assertEquals(Double.NaN, masked.getValue(1, 0), 0);
        assertEquals("r1", masked.getRowName(1));
    }

    @Test
    public void slicesByName() {
        // With the last argument true, the unknown name "gone" is skipped, which leaves c3 and c1
        // in that order.
        Dataset slice = DatasetUtil.sliceView(dataset, null, new String[]{"c3", "gone", "c1"}, true);
        assertEquals(2, slice.getColumnCount());
        // Row r2 at the new column 0, which is c3, holds 6.
        assertEquals(6, slice.getValue(1, 0), 0);
        assertEquals(1, slice.getColumnIndex("c1"));
        assertEquals(-1, slice.getColumnIndex("c2"));
        // The transpose swaps the axes: row 1 is c1 and column 1 is r2, so the cell holds r2's c1
        // value, 4.
        Dataset transposed = DatasetUtil.transposeView(slice);
        assertEquals("c1", transposed.getRowName(1));
        assertEquals(4, transposed.getValue(1, 1), 0);
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownNameIsAnError() {
        // The three-argument form is expected to throw on the unknown row name.
        DatasetUtil.sliceView(dataset, new String[]{"gone"}, null);
    }
}
