/*
 * Collapses a five-probe dataset to gene symbols with CollapseDataset, changing the method between
 * calls on one instance. It checks the values, the descriptions, the probe table, and the error
 * when no probe has a usable symbol.
 */
package org.tornenex.stats;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DefaultDataset;

/**
 * Made-up probes collapsed to gene symbols by maximum and by median.
 */
public class CollapseDatasetTest {

    private final Dataset probes = new DefaultDataset(new double[][]{
            {1, 5}, {3, Double.NaN}, {8, 2}, {9, 9}, {4, 4}},
            new String[]{"p1", "p2", "p3", "p4", "p5"}, new String[]{"s1", "s2"});
    /**
     * A gets p1 and p3, B gets p2, and p4 and p5 have no symbol.
     */
    private final String[] symbols = {"A", "B", "A", "---", null};

    @Test
    public void collapsesByMaxAndMedian() {
        Map<String, String> descriptions = new HashMap<String, String>();
        descriptions.put("A", "gene a");
        CollapseDataset collapse = new CollapseDataset(probes);
        collapse.setCollapseMethod(CollapseDataset.CollapseMethodOption.MAX);
        CollapseDataset.CollapseDatasetResult result = collapse.execute(symbols, descriptions);
        Dataset d = result.getDataset();
        // rows without a symbol ("---", null) are left out
        assertEquals(2, d.getRowCount());
        assertEquals("A", d.getRowName(0));
        // The max of p1 and p3 is 8 in s1 and 5 in s2.
        assertEquals(8, d.getValue(0, 0), 0);
        assertEquals(5, d.getValue(0, 1), 0);
        // B's only s2 value is NaN, so its collapsed s2 value is NaN too.
        assertEquals(Double.NaN, d.getValue(1, 1), 0);
        assertEquals("gene a", d.getRowMetadata(0, "description"));
        // Column 1 of the table joins A's probes with a comma and a space.
        assertEquals("p1, p3", result.getTableModel().getValueAt(0, 1));

        // The same instance is reused, and only the method changes.
        collapse.setCollapseMethod(CollapseDataset.CollapseMethodOption.MEDIAN);
        d = collapse.execute(symbols, descriptions).getDataset();
        // The median of two values is their mean: (1 + 8) / 2 = 4.5 and (5 + 2) / 2 = 3.5.
        assertEquals(4.5, d.getValue(0, 0), 0);
        assertEquals(3.5, d.getValue(0, 1), 0);
    }

    @Test(expected = IllegalArgumentException.class)
    public void failsWhenNoProbeHasASymbol() {
        // null, the empty string and "---" all count as no symbol here.
        new CollapseDataset(probes).execute(new String[]{null, "", "---", null, null}, null);
    }
}
