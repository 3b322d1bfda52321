/*
 * Checks that KMeansDialog.cluster, with two clusters and Euclidean distance, puts the three rows
 * near the origin in one cluster and the three near (10, 10) in the other.
 */
package org.tornenex.clustering.kmeans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.tornenex.math.stat.function.EuclideanDistance;
import org.tornenex.matrix.DefaultDataset;

public class KMeansDialogTest {

    @Test
    public void separatesTwoClearGroups() {
        DefaultDataset dataset = new DefaultDataset(new double[][]{
                {0, 0.1}, {10, 10.2}, {0.2, 0}, {9.8, 10}, {0.1, 0.2}, {10.1, 9.9}},
                new String[]{"r1", "r2", "r3", "r4", "r5", "r6"}, new String[]{"c1", "c2"});
        // The split is checked for five seeds by comparing only which rows share a cluster, never
        // the cluster numbers themselves.
        for (long seed = 0; seed < 5; seed++) {
            int[] clusters = KMeansDialog.cluster(dataset, 2,
                    new KMeansDialog.Distance("Euclidean distance", new EuclideanDistance(), false), 100, seed);
            assertEquals(clusters[0], clusters[2]);
            assertEquals(clusters[0], clusters[4]);
            assertEquals(clusters[1], clusters[3]);
            assertEquals(clusters[1], clusters[5]);
            assertNotEquals(clusters[0], clusters[1]);
        }
    }
}
