/*
 * Clusters a four-row dataset with HCLCluster. With the boolean argument true, rows of the same
 * shape are joined; with it false, rows that lie close together are joined. The second test also
 * reads back the tree that writeAtrGtr writes.
 */
package org.tornenex.clustering.hierarchical.algorithm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;
import org.tornenex.matrix.DefaultDataset;

public class HCLClusterTest {

    /**
     * Rows a and c rise while b and d fall, and d differs from b only by 0.1 and 0.2 in two
     * columns.
     */
    private final DefaultDataset dataset = new DefaultDataset(new double[][]{
            {1, 2, 3, 4},
            {4, 3, 2, 1},
            {2, 4, 6, 8.5},
            {4.1, 3, 2, 1.2}},
            new String[]{"a", "b", "c", "d"}, new String[]{"s1", "s2", "s3", "s4"});

    @Test
    public void pearsonGroupsRowsOfTheSameShape() {
        // With true, a goes with c and b goes with d, whatever their scale, which gives the order
        // 0, 2, 1, 3.
        HCLCluster hcl = new HCLCluster(dataset, true, null, 'a', 2);
        assertArrayEquals(new int[]{0, 2, 1, 3}, hcl.getIndices());
        assertArrayEquals(new String[]{"GENE0X", "GENE2X", "GENE1X", "GENE3X"}, hcl.getReorderedIds());
    }

    @Test
    public void euclideanGroupsNearbyRowsAndWritesTheTree() {
        HCLCluster hcl = new HCLCluster(dataset, false, null, 'm', 7);
        // With false, b and d are nearest, since their difference (0.1, 0, 0, 0.2) gives a
        // distance of sqrt(0.01 + 0.04) = sqrt(0.05).
        assertArrayEquals(new int[]{0, 1, 3, 2}, hcl.getIndices());

        StringWriter out = new StringWriter();
        hcl.writeAtrGtr(new PrintWriter(out));
        // Splitting on \R accepts whatever line separator the PrintWriter writes.
        String[] lines = out.toString().trim().split("\\R");
        assertEquals(3, lines.length);
        String[] first = lines[0].split("\t");
        assertEquals("NODE1X", first[0]);
        assertEquals("ARRY1X", first[1]);
        assertEquals("ARRY3X", first[2]);
        // The value written for a join is 1 minus the distance, here 1 - sqrt(0.05).
        assertEquals(1 - Math.sqrt(0.05), Double.parseDouble(first[3]), 1e-9);
        // Four leaves make three joins, and row c, the farthest from the rest, is joined last.
        assertTrue(lines[2].startsWith("NODE3X\tNODE2X\tARRY2X\t"));
    }
}
