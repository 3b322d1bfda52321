/*
 * Asks for k, whether to cluster features or columns, a distance and an iteration limit, then runs
 * k-means on a background task and opens a new heat map on a view of the same data. Columns are
 * clustered as the rows of a transposed view, so the clustering routine only ever works on rows.
 * When the task succeeds, the elements are reordered cluster by cluster, and a category group
 * naming each element's cluster is added to the row or column annotations of the new heat map. The
 * nested Distance type lets a similarity function serve as a distance by taking one minus its
 * value.
 */
package org.tornenex.clustering.kmeans;

import java.util.Arrays;
import java.util.Random;

import org.tornenex.category.DefaultCategoryColorModel;
import org.tornenex.category.DefaultCategoryGroup;
import org.tornenex.category.DefaultCategoryModel;
import org.tornenex.gui.BackgroundTask;
import org.tornenex.gui.parameters.AlgorithmInputDialog;
import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMap;
import org.tornenex.heatmap.HeatMapPanel;
import org.tornenex.heatmap.menu.HeatMapConfig;
import org.tornenex.math.stat.function.CosineDistance;
import org.tornenex.math.stat.function.DoubleListDoubleListFunction;
import org.tornenex.math.stat.function.EuclideanDistance;
import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DatasetUtil;
import org.tornenex.matrix.DoubleList;
import org.tornenex.matrix.RowArrayDoubleList;

/**
 * Runs k-means clustering of the rows or the columns and opens a heat map ordered by cluster,
 * with the clusters added as an annotation.
 */
public class KMeansDialog extends AlgorithmInputDialog {

    /**
     * Name of the category group added to the annotations in succeeded.
     */
    private static final String CLUSTER_NAME = "K-Means Cluster";

    private HeatMapPanel heatMapPanel;

    public KMeansDialog(HeatMapPanel heatMapPanel) {
        super(heatMapPanel.getModel(), "K-Means Clustering", "Runs k-means clustering");
        this.heatMapPanel = heatMapPanel;
        // The labels given here are the keys that execute reads back with getParameterValue, so
        // renaming one means renaming it there too.
        addTextField("Number of clusters", "3", "the number of clusters, k");
        addComboBox("Cluster", new String[]{Application.getString("Features"), Application.getString("Columns")},
                null, "what to cluster");
        addComboBox("Distance measure", new Distance[]{new Distance("Euclidean distance", new EuclideanDistance(), false),
                new Distance("Cosine distance", new CosineDistance(), true)}, null, "the distance to the cluster centers");
        addTextField("Maximum iterations", "100", "stops after this many rounds of reassignment");
    }

    public void execute() {
        final int k = getParameterValueAsInt("Number of clusters");
        final int maxIterations = getParameterValueAsInt("Maximum iterations");
        // Compared with the same localized string the combo box was filled with; any other choice
        // means columns.
        final boolean rows = getParameterValue("Cluster").equals(Application.getString("Features"));
        final Distance distance = (Distance) getParameterValue("Distance measure");
        final Dataset dataset = model.getDataset(includeSelectedRowsOnly, includeSelectedColumnsOnly, includeMaskedFeatures);
        final Dataset clustered = rows ? dataset : DatasetUtil.transposeView(dataset);
        // Checked on the calling thread so bad input fails before any background work; cluster
        // fills centers[0] without a check, so k = 0 would fail there.
        if (k < 1 || k > clustered.getRowCount()) {
            throw new IllegalArgumentException("The number of clusters must be between 1 and " + clustered.getRowCount() + ".");
        }

        new BackgroundTask<int[]>(title, "Clustering") {

            protected int[] doInBackground() throws Exception {
                // A fixed seed of 0 makes the same data and parameters give the same clusters on
                // every run.
                return cluster(clustered, k, distance, maxIterations, 0);
            }

            protected void succeeded(int[] assignments) {
                // elements are shown cluster by cluster, in their original order within a cluster
                int[] order = new int[assignments.length];
                String[] categories = new String[assignments.length];
                int count = 0;
                // Example: with k = 2 and assignments {1, 0, 1, 0}, cluster 0 gives positions 1
                // and 3, then cluster 1 gives 0 and 2, so order is {1, 3, 0, 2}.
                for (int c = 0; c < k; c++) {
                    for (int i = 0; i < assignments.length; i++) {
                        if (assignments[i] == c) {
                            order[count++] = i;
                        }
                    }
                }
                for (int i = 0; i < assignments.length; i++) {
                    // Labels are indexed by original position, not by order, and counted from 1,
                    // so cluster 0 becomes "Cluster 1".
                    categories[i] = "Cluster " + (assignments[i] + 1);
                }
                // Taken from the clustered view, so these are column names when columns were
                // clustered.
                String[] names = DatasetUtil.getRowNames(clustered);
                DefaultCategoryModel rowModel = new DefaultCategoryModel(heatMapPanel.getRowAnnotatorModel());
                DefaultCategoryModel columnModel = new DefaultCategoryModel(heatMapPanel.getColumnAnnotatorModel());
                DefaultCategoryModel clusterModel = rows ? rowModel : columnModel;
                // Inserted at index getSize(), after every group the model already has.
                clusterModel.addCategoryGroup(clusterModel.getSize(), new DefaultCategoryGroup(CLUSTER_NAME, names, categories));

                HeatMap hm = new HeatMap(rows ? DatasetUtil.sliceView(dataset, order, null) : DatasetUtil.sliceView(dataset, null, order),
                        title,
                        new HeatMapConfig(),
                        null,
                        null,
                        rowModel,
                        columnModel,
                        new DefaultCategoryColorModel((DefaultCategoryColorModel) heatMapPanel.getRowAnnotatorColorModel()),
                        new DefaultCategoryColorModel((DefaultCategoryColorModel) heatMapPanel.getColumnAnnotatorColorModel()),
                        true);
                // The source model's history comes first, then this run is added to it.
                hm.getModel().addAllHistory(model);
                hm.getModel().addToHistory(getAlgorithmRun());
            }
        }.execute();
    }

    /**
     * Clusters the rows of the dataset into k clusters and returns the cluster of each row. The
     * first centers are chosen k-means++ style from a random generator with the given seed; then
     * rows are reassigned to their nearest center until no row moves or maxIterations is reached.
     */
    static int[] cluster(Dataset dataset, int k, Distance distance, int maxIterations, long seed) {
        // The rows are copied into a dense array; row and center are views whose current row is
        // moved with setRowIndex, so one pair of objects serves every distance computed below.
        int n = dataset.getRowCount();
        int columns = dataset.getColumnCount();
        double[][] data = new double[n][columns];
        DatasetUtil.fill(dataset, data);
        RowArrayDoubleList row = new RowArrayDoubleList(data);
        double[][] centers = new double[k][];
        RowArrayDoubleList center = new RowArrayDoubleList(centers);

        Random random = new Random(seed);
        // Cloned so that moving a center later never changes the data rows.
        centers[0] = data[random.nextInt(n)].clone();
        double[] nearest = new double[n];
        for (int c = 1; c < k; c++) {
            // the next center is drawn with probability proportional to the squared distance to
            // the nearest center chosen so far
            double total = 0;
            for (int i = 0; i < n; i++) {
                row.setRowIndex(i);
                double min = Double.POSITIVE_INFINITY;
                for (int m = 0; m < c; m++) {
                    center.setRowIndex(m);
                    double d = distance.evaluate(row, center);
                    min = d < min ? d : min;
                }
                // A NaN or infinite nearest distance gets weight 0, so such a row can't be drawn.
                // Example: nearest distances 1, 2 and 0 give weights 1, 4 and 0 and a total of 5;
                // r = 3 drops to 2 after row 0 and to -2 after row 1, so row 1 is chosen.
                nearest[i] = Double.isInfinite(min) || Double.isNaN(min) ? 0 : min * min;
                total += nearest[i];
            }
            double r = random.nextDouble() * total;
            // If every weight is 0, r stays 0 and is never below 0, so row 0 is taken again.
            int chosen = 0;
            for (int i = 0; i < n; i++) {
                r -= nearest[i];
                if (r < 0) {
                    chosen = i;
                    break;
                }
            }
            centers[c] = data[chosen].clone();
        }

        int[] assignments = new int[n];
        // Starting at -1 makes every row count as moved in the first round, so the centers are
        // recomputed at least once.
        Arrays.fill(assignments, -1);
        for (int iteration = 0; iteration < maxIterations; iteration++) {
            boolean moved = false;
            for (int i = 0; i < n; i++) {
                row.setRowIndex(i);
                int best = -1;
                double bestDistance = Double.NaN;
                for (int c = 0; c < k; c++) {
                    center.setRowIndex(c);
                    double d = distance.evaluate(row, center);
                    // The first center is always taken, even at a NaN distance. Since d < NaN is
                    // false, a NaN first distance keeps the row at center 0, and a tie stays with
                    // the lower center index.
                    if (best == -1 || d < bestDistance) {
                        bestDistance = d;
                        best = c;
                    }
                }
                if (best != assignments[i]) {
                    moved = true;
                    assignments[i] = best;
                }
            }
            // Stops before recomputing centers, since unchanged assignments would give the same
            // means.
            if (!moved) {
                break;
            }
            // each center moves to the mean of its rows; a center that lost all rows stays
            for (int c = 0; c < k; c++) {
                double[] sum = new double[columns];
                // Counted per column so NaN values are left out one column at a time; a column
                // with no values keeps the center's previous coordinate.
                int[] count = new int[columns];
                for (int i = 0; i < n; i++) {
                    if (assignments[i] == c) {
                        for (int j = 0; j < columns; j++) {
                            if (!Double.isNaN(data[i][j])) {
                                sum[j] += data[i][j];
                                count[j]++;
                            }
                        }
                    }
                }
                for (int j = 0; j < columns; j++) {
                    if (count[j] > 0) {
                        centers[c][j] = sum[j] / count[j];
                    }
                }
            }
        }
        return assignments;
    }

    /**
     * A distance choice. Cosine distance is 1 - the cosine similarity that CosineDistance returns.
     */
    static class Distance {

        private String name;
        private DoubleListDoubleListFunction function;
        /**
         * True when function returns a similarity, which evaluate turns into a distance.
         */
        private boolean similarity;

        Distance(String name, DoubleListDoubleListFunction function, boolean similarity) {
            this.name = name;
            this.function = function;
            this.similarity = similarity;
        }

        double evaluate(DoubleList x, DoubleList y) {
            double value = function.evaluate(x, y);
            // Example: a cosine similarity of 0.8 becomes a distance of 0.2.
            return similarity ? 1 - value : value;
        }

        public String toString() {
            // The text the distance combo box shows.
            return name;
        }
    }
}
