/*
 * Checks SortRowsDialog.sortRows. It returns row indices in sorted order, either by one column's
 * values or, with column -1, by a category group and then by name.
 */
package org.tornenex.table;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.tornenex.category.DefaultCategoryGroup;
import org.tornenex.matrix.DefaultDataset;

public class SortRowsDialogTest {

    private final String[] names = {"d", "a", "c", "b"};
    /**
     * The rows are d = 2, a = NaN, c = 5 and b = 2, so d and b tie.
     */
    private final DefaultDataset dataset = new DefaultDataset(new double[][]{{2}, {Double.NaN}, {5}, {2}},
            names, new String[]{"s1"});

    @Test
    public void sortsByValuesWithMissingValuesLast() {
        // With true: c (5), then d and b (2), with a's NaN last. With false the tie turns into b
        // before d, and NaN still comes last.
        assertArrayEquals(new int[]{2, 0, 3, 1}, SortRowsDialog.sortRows(dataset, names, null, 0, true));
        assertArrayEquals(new int[]{3, 0, 2, 1}, SortRowsDialog.sortRows(dataset, names, null, 0, false));
    }

    @Test
    public void sortsByCategoryThenName() {
        DefaultCategoryGroup group = new DefaultCategoryGroup("Type", new String[]{"a", "b", "d"},
                new String[]{"y", "x", "x"});
        // Category x covers b and d, y covers a, and c has none. The result b, d, a, c puts x
        // before y and the row without a category last.
        assertArrayEquals(new int[]{3, 0, 1, 2}, SortRowsDialog.sortRows(dataset, names, group, -1, false));
        // With no group, rows come in plain name order: a, b, c, d.
        assertArrayEquals(new int[]{1, 3, 2, 0}, SortRowsDialog.sortRows(dataset, names, null, -1, false));
    }
}
