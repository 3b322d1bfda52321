/*
 * Plants one strongly differing row among random rows and checks that
 * MarkerSelectionDialog.selectMarkers ranks it first. The selection is run twice, once with the
 * boolean argument false and once with it true. Each run checks the order of the result rows and
 * the value each run gives in column 2.
 */
package org.tornenex.clustering.hierarchical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;
import org.tornenex.math.stat.function.TTest;
import org.tornenex.matrix.DefaultDataset;

public class MarkerSelectionDialogTest {

    @Test
    public void ranksAPlantedMarkerFirst() {
        // A fixed seed makes the noise, and so the ranking and the permutation values, the same on
        // every run.
        Random random = new Random(1);
        double[][] values = new double[20][8];
        String[] rowNames = new String[20];
        for (int i = 0; i < 20; i++) {
            rowNames[i] = "f" + i;
            for (int j = 0; j < 8; j++) {
                values[i][j] = random.nextGaussian();
            }
        }
        // f7 is high in the class of columns 1, 3, 5 and 7
        for (int j = 1; j < 8; j += 2) {
            // A shift of 5 is five standard deviations of the unit Gaussian noise, so no noise row
            // can come near f7.
            values[7][j] += 5;
        }
        DefaultDataset dataset = new DefaultDataset(values, rowNames, new String[]{"a", "b", "c", "d", "e", "f", "g", "h"});

        // The first index array is the columns where f7 was shifted, the second the other four
        // columns.
        DefaultDataset results = MarkerSelectionDialog.selectMarkers(dataset, new int[]{1, 3, 5, 7}, new int[]{0, 2, 4, 6},
                new TTest(), 200, false, 0);
        assertEquals("f7", results.getRowName(0));
        // Column 2 is read as the significance of a row, and column 0 as the score that puts f7
        // above the next row.
        assertTrue(results.getValue(0, 2) < 0.05);
        assertTrue(results.getValue(0, 0) > results.getValue(1, 0));

        // With the flag set, the expected value is checked with a wide tolerance of 0.1.
        results = MarkerSelectionDialog.selectMarkers(dataset, new int[]{1, 3, 5, 7}, new int[]{0, 2, 4, 6},
                new TTest(), 200, true, 0);
        assertEquals("f7", results.getRowName(0));
        // four pairs give only 16 label patterns, two of them as extreme as the true one
        assertEquals(0.125, results.getValue(0, 2), 0.1);
    }
}
