package org.tornenex.clustering.hierarchical.algorithm;

import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Comparator;

import org.tornenex.clustering.hierarchical.algorithm.metrics.CityBlock;
import org.tornenex.clustering.hierarchical.algorithm.metrics.KendallsTau;
import org.tornenex.clustering.hierarchical.algorithm.metrics.Pearson;
import org.tornenex.clustering.hierarchical.algorithm.metrics.Spearman;
import org.tornenex.math.stat.function.DoubleListDoubleListFunction;
import org.tornenex.math.stat.function.EuclideanDistance;
import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DatasetUtil;
import org.tornenex.matrix.RowArrayDoubleList;

/**
 * Agglomerative hierarchical clustering of the rows of a dataset. To cluster columns, pass a
 * transposed view. The clustering runs in the constructor; the leaf order and the tree (in the
 * .gtr/.atr format) are then read from the instance.
 * <p>
 * Metrics: 2 Pearson correlation, 5 Spearman's rank correlation, 6 Kendall's tau, 7 Euclidean
 * distance, 8 city-block distance. Linkage: 's' single, 'm' complete, any other character
 * average.
 */
public class HCLCluster {

    /**
     * Leaf ids, indexed by row of the clustered dataset.
     */
    private String[] ids;
    /**
     * Children of node k, coded as a row index (>= 0) or -(node + 1) for a node.
     */
    private int[] left;
    private int[] right;
    private double[] height;
    /**
     * Row indices in leaf order.
     */
    private int[] indices;

    /**
     * Clusters the rows of the dataset.
     *
     * @param dataset the data to cluster, one element per row
     * @param geneTree true for a row (gene) tree, whose leaves are named GENE<i>X; false for a
     *                 column (array) tree, whose leaves are named ARRY<i>X
     * @param ids leaf ids indexed by row, or null for the default names
     * @param method linkage method
     * @param metric distance metric
     */
    public HCLCluster(Dataset dataset, boolean geneTree, String[] ids, char method, int metric) {
        int n = dataset.getRowCount();
        if (ids == null) {
            ids = new String[n];
            for (int i = 0; i < n; i++) {
                ids[i] = (geneTree ? "GENE" : "ARRY") + i + "X";
            }
        }
        this.ids = ids;

        double[][] data = new double[n][dataset.getColumnCount()];
        DatasetUtil.fill(dataset, data);
        double[] distances = computeDistances(data, getDistanceFunction(metric));

        double[][] merges = nearestNeighborChain(n, distances, method);
        buildTree(n, merges);
    }

    private static DoubleListDoubleListFunction getDistanceFunction(int metric) {
        switch (metric) {
            case 2:
                return new Pearson();
            case 5:
                return new Spearman();
            case 6:
                return new KendallsTau();
            case 7:
                return new EuclideanDistance();
            case 8:
                return new CityBlock();
            default:
                throw new IllegalArgumentException("Unknown distance metric " + metric);
        }
    }

    /**
     * Lower triangle of the distance matrix: the distance of rows i > j is at i * (i - 1) / 2 + j.
     * A distance that can't be computed (NaN) is taken as infinite, so it joins last.
     */
    private static double[] computeDistances(double[][] data, DoubleListDoubleListFunction f) {
        int n = data.length;
        double[] d = new double[n * (n - 1) / 2];
        RowArrayDoubleList x = new RowArrayDoubleList(data);
        RowArrayDoubleList y = new RowArrayDoubleList(data);
        for (int i = 1; i < n; i++) {
            x.setRowIndex(i);
            for (int j = 0; j < i; j++) {
                y.setRowIndex(j);
                double value = f.evaluate(x, y);
                d[index(i, j)] = Double.isNaN(value) ? Double.POSITIVE_INFINITY : value;
            }
        }
        return d;
    }

    private static int index(int i, int j) {
        return i > j ? i * (i - 1) / 2 + j : j * (j - 1) / 2 + i;
    }

    /**
     * Runs the nearest-neighbor chain algorithm. Each merge is {row in cluster a, row in cluster
     * b, distance}; the merged cluster keeps slot a, which always holds row a.
     */
    private static double[][] nearestNeighborChain(int n, double[] d, char method) {
        double[][] merges = new double[Math.max(n - 1, 0)][];
        boolean[] active = new boolean[n];
        Arrays.fill(active, true);
        int[] size = new int[n];
        Arrays.fill(size, 1);
        int[] chain = new int[n];
        int chainLength = 0;

        for (int m = 0; m < n - 1; m++) {
            if (chainLength == 0) {
                int first = 0;
                while (!active[first]) {
                    first++;
                }
                chain[chainLength++] = first;
            }
            int a;
            int b;
            double best;
            while (true) {
                a = chain[chainLength - 1];
                int previous = chainLength >= 2 ? chain[chainLength - 2] : -1;
                // the previous chain element wins ties, which ends the chain
                b = previous;
                best = previous >= 0 ? d[index(a, previous)] : Double.POSITIVE_INFINITY;
                for (int c = 0; c < n; c++) {
                    if (active[c] && c != a && (b == -1 || d[index(a, c)] < best)) {
                        best = d[index(a, c)];
                        b = c;
                    }
                }
                if (b == previous) {
                    break;
                }
                chain[chainLength++] = b;
            }
            chainLength -= 2;

            // Lance-Williams update of the distances to the merged cluster, kept in slot a
            for (int c = 0; c < n; c++) {
                if (!active[c] || c == a || c == b) {
                    continue;
                }
                double da = d[index(a, c)];
                double db = d[index(b, c)];
                double value;
                if (method == 's') {
                    value = Math.min(da, db);
                } else if (method == 'm') {
                    value = Math.max(da, db);
                } else {
                    value = (size[a] * da + size[b] * db) / (size[a] + size[b]);
                }
                d[index(a, c)] = value;
            }
            active[b] = false;
            size[a] += size[b];
            merges[m] = new double[]{a, b, best};
        }
        return merges;
    }

    /**
     * Numbers the nodes in order of height and puts the child holding the lower row index on the
     * left, then reads the leaf order from the root.
     */
    private void buildTree(int n, double[][] merges) {
        Arrays.sort(merges, new Comparator<double[]>() {
            public int compare(double[] m1, double[] m2) {
                return Double.compare(m1[2], m2[2]);
            }
        });
        // a tree that joins rows with no distance gets the largest known height there
        double maxHeight = 0;
        for (double[] merge : merges) {
            if (!Double.isInfinite(merge[2])) {
                maxHeight = Math.max(maxHeight, merge[2]);
            }
        }

        int nodes = merges.length;
        left = new int[nodes];
        right = new int[nodes];
        height = new double[nodes];
        int[] parent = new int[n];
        int[] element = new int[n];
        for (int i = 0; i < n; i++) {
            parent[i] = i;
            element[i] = i;
        }
        for (int k = 0; k < nodes; k++) {
            int ra = find(parent, (int) merges[k][0]);
            int rb = find(parent, (int) merges[k][1]);
            int low = Math.min(ra, rb);
            int high = Math.max(ra, rb);
            // the union-find root is the lowest row of its cluster
            left[k] = element[low];
            right[k] = element[high];
            height[k] = Double.isInfinite(merges[k][2]) ? maxHeight : merges[k][2];
            parent[high] = low;
            element[low] = -(k + 1);
        }

        indices = new int[n];
        int count = 0;
        int[] stack = new int[n + 1];
        int top = 0;
        if (n > 0) {
            stack[top++] = nodes > 0 ? -nodes : 0;
        }
        while (top > 0) {
            int e = stack[--top];
            if (e >= 0) {
                indices[count++] = e;
            } else {
                stack[top++] = right[-e - 1];
                stack[top++] = left[-e - 1];
            }
        }
    }

    private static int find(int[] parent, int i) {
        while (parent[i] != i) {
            parent[i] = parent[parent[i]];
            i = parent[i];
        }
        return i;
    }

    /**
     * Returns the row indices of the clustered dataset in leaf order.
     */
    public int[] getIndices() {
        return indices;
    }

    /**
     * Returns the leaf ids in leaf order.
     */
    public String[] getReorderedIds() {
        String[] reordered = new String[indices.length];
        for (int i = 0; i < indices.length; i++) {
            reordered[i] = ids[indices[i]];
        }
        return reordered;
    }

    /**
     * Writes the tree in the .gtr/.atr format: one line per node, from the lowest to the root,
     * holding the node id, its two children and their similarity (1 - distance).
     */
    public void writeAtrGtr(PrintWriter pw) {
        for (int k = 0; k < left.length; k++) {
            pw.println("NODE" + (k + 1) + "X\t" + getId(left[k]) + "\t" + getId(right[k]) + "\t" + (1 - height[k]));
        }
        pw.flush();
    }

    private String getId(int element) {
        return element >= 0 ? ids[element] : "NODE" + (-element) + "X";
    }
}
