/*
 * Collects clustering options through a dialog and runs hierarchical clustering of the heat map's
 * data in a background task. execute snapshots the dataset and the adjustment settings. The task
 * then adjusts the data and clusters the rows with HCLCluster, and the columns on a transposed
 * view. It turns each tree into an AtrGtrReader by writing the tree as text and parsing it back,
 * then slices the data into the clustered order. succeeded opens a new HeatMap with those trees
 * and annotation models built from the source panel, and seeds its history; a metric id of -1
 * skips clustering on that axis.
 */
package org.tornenex.clustering.hierarchical;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.tornenex.category.DefaultCategoryColorModel;
import org.tornenex.category.DefaultCategoryModel;
import org.tornenex.clustering.hierarchical.algorithm.HCLCluster;
import org.tornenex.gui.BackgroundTask;
import org.tornenex.gui.parameters.AlgorithmInputDialog;
import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMap;
import org.tornenex.heatmap.HeatMapPanel;
import org.tornenex.heatmap.menu.HeatMapConfig;
import org.tornenex.math.adjust.gui.AdjustDataAlgorithmInput;
import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DatasetUtil;

public class HierarchicalClusteringDialog extends AlgorithmInputDialog {

    private HeatMapPanel heatMapPanel;
    private AdjustDataAlgorithmInput adjustDataAlgorithmInput;


    public HierarchicalClusteringDialog(HeatMapPanel heatMapPanel) {

        super(heatMapPanel.getModel(), "Hierarchical Clustering", "Runs hierarchical clustering");

        this.heatMapPanel  = heatMapPanel;

        // Places the adjustment controls in this dialog's input panel; their parameters are read
        // back in execute and applied before clustering.
        adjustDataAlgorithmInput = new AdjustDataAlgorithmInput(this.getAlgorithmInputPanel());

        // Each id is passed unchanged to HCLCluster as the metric; -1 never reaches it, because
        // execute skips that axis instead.
        DistanceMeasure[] columnDistances = new DistanceMeasure[]{
                new DistanceMeasure(2, "Pearson correlation"),
                new DistanceMeasure(5, "Spearman's rank correlation"),
                new DistanceMeasure(6, "Kendall's tau"),
                new DistanceMeasure(7, "Euclidean distance"),
                new DistanceMeasure(8, "City-block distance"),
                new DistanceMeasure(-1, "No column clustering")
        };
        // The default is a fresh instance, so matching it to the list entry relies on equals,
        // which compares both id and name.
        this.addComboBox("Column similarity metric", columnDistances, new DistanceMeasure(7, "Euclidean distance"),
                "distance measure for " + Application.getString("column") + " clustering");

        DistanceMeasure[] rowDistances = new DistanceMeasure[]{
                new DistanceMeasure(2, "Pearson correlation"),
                new DistanceMeasure(5, "Spearman's rank correlation"),
                new DistanceMeasure(6, "Kendall's tau"),
                new DistanceMeasure(7, "Euclidean distance"),
                new DistanceMeasure(8, "City-block distance"),
                new DistanceMeasure(-1, "No row clustering")
        };
        this.addComboBox("Row similarity metric", rowDistances, new DistanceMeasure(7, "Euclidean distance"),
                "distance measure for " + Application.getString("feature") + " clustering");

        // The char id is passed to HCLCluster as the clustering method for both axes.
        LinkageMethod[] linkageMethods = new LinkageMethod[]{
                new LinkageMethod('s', "Pairwise single-linkage"),
                new LinkageMethod('m', "Pairwise complete-linkage"),
                new LinkageMethod('a', "Pairwise average-linkage")
        };
        this.addComboBox("Clustering method", linkageMethods, new LinkageMethod('a', "Pairwise average-linkage"),
                "hierarchical clustering method to use");

    }

    /**
     * Lombok rethrows any checked exception from the body without a throws clause.
     */
    @SneakyThrows
    public void execute() {

        // The dataset and the adjustment parameters are read here, before the task starts; the
        // combo-box choices are read later, inside doInBackground.
        final Dataset _dataset = model.getDataset(this.includeSelectedRowsOnly, this.includeSelectedColumnsOnly, this.includeMaskedFeatures);
        final AdjustDataAlgorithmInput.InputParameters adjustInputParameters = adjustDataAlgorithmInput.getInputParameters();

        final BackgroundTask<Map<String, Object>> backgroundTask = new BackgroundTask<Map<String, Object>>("Cluster", "Clustering") {

            protected Map<String, Object> doInBackground() throws Exception {

                // Apply any adjustments specified in the adjust data dialog
                Dataset dataset = HierarchicalClusteringDialog.this.adjustDataAlgorithmInput.execute(_dataset, adjustInputParameters);

                char clusteringMethod = ((LinkageMethod) HierarchicalClusteringDialog.this.getParameterValue("Clustering method")).id;


                int rowMetric = ((DistanceMeasure) HierarchicalClusteringDialog.this.getParameterValue("Row similarity metric")).id;



                // Row reordering
                AtrGtrReader gtrReader = null;
                int[] rowIndices = null;
                // rowIndices and gtrReader stay null when row clustering is off, and both nulls
                // are passed on to sliceView and into the result map.
                if (rowMetric != -1) {
                    HCLCluster hcl = new HCLCluster(dataset, true, null, clusteringMethod, rowMetric);
                    rowIndices = hcl.getIndices();
                    StringWriter gtrWriter = new StringWriter();
                    // The tree is written as text into memory and parsed back together with the
                    // reordered ids. The reader is closed as soon as AtrGtrReader is built, so
                    // anything the reader needs from the text has to be read during construction.
                    hcl.writeAtrGtr(new PrintWriter(gtrWriter));
                    gtrWriter.flush();
                    BufferedReader br = new BufferedReader(new StringReader(gtrWriter.getBuffer().toString()));
                    gtrReader = new AtrGtrReader(hcl.getReorderedIds(), br);
                    br.close();
                }

                // Column reordering
                int[] columnIndices = null;
                int columnMetric = ((DistanceMeasure) HierarchicalClusteringDialog.this.getParameterValue("Column similarity metric")).id;
                AtrGtrReader atrReader = null;
                if (columnMetric != -1) {
                    // Columns are clustered as the rows of a transposed view, with false as the
                    // second argument where the row pass uses true.
                    HCLCluster hcl = new HCLCluster(DatasetUtil.transposeView(dataset), false, null, clusteringMethod, columnMetric);
                    columnIndices = hcl.getIndices();
                    StringWriter atrWriter = new StringWriter();
                    hcl.writeAtrGtr(new PrintWriter(atrWriter));
                    atrWriter.flush();
                    BufferedReader br = new BufferedReader(new StringReader(atrWriter.getBuffer().toString()));
                    atrReader = new AtrGtrReader(hcl.getReorderedIds(), br);
                    br.close();
                }

                // Applies both orders in one view; an axis that was not clustered is passed as
                // null.
                Dataset data = DatasetUtil.sliceView(dataset, rowIndices, columnIndices);

                // These keys must match the ones read in succeeded; HashMap accepts the null
                // readers of skipped axes.
                Map<String, Object> result = new HashMap();
                result.put("gtrReader", gtrReader);
                result.put("atrReader", atrReader);
                result.put("data", data);

                return result;
            }

            protected void succeeded(Map<String, Object> result) {

                // Receives the map built by doInBackground; the row tree comes from gtrReader and
                // the column tree from atrReader. The color-model casts throw ClassCastException
                // unless the panel's models are DefaultCategoryColorModel.
                HeatMap hm = new HeatMap((Dataset) result.get("data"),
                        "Hierarchical Clustering",
                        new HeatMapConfig(),
                        HeatMap.createFeatureTree((AtrGtrReader) result.get("gtrReader")),
                        HeatMap.createSampleTree((AtrGtrReader) result.get("atrReader")),
                        new DefaultCategoryModel(heatMapPanel.getRowAnnotatorModel()),
                        new DefaultCategoryModel(heatMapPanel.getColumnAnnotatorModel()),
                        new DefaultCategoryColorModel((DefaultCategoryColorModel) heatMapPanel.getRowAnnotatorColorModel()),
                        new DefaultCategoryColorModel((DefaultCategoryColorModel) heatMapPanel.getColumnAnnotatorColorModel()),
                        true);

                // The new heat map's history starts with the source model's entries, and this run
                // is appended after them.
                hm.getModel().addAllHistory(model);
                hm.getModel().addToHistory(getAlgorithmRun());
            }
        };
        // Starts the task; the heat map is created only in succeeded.
        backgroundTask.execute();

    }

    /**
     * Simple class to represent distance measure for row and column
     */
    private static class DistanceMeasure {

        private int id;
        private String name;

        public DistanceMeasure(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Hashes only the name, which stays consistent with equals because equal measures always
         * share a name.
         */
        @Override
        public int hashCode() {
            return name.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof DistanceMeasure) {
                DistanceMeasure d = (DistanceMeasure)obj;
                return id == d.id && name.equals(d.name);
            }
            return false;
        }

        /**
         * The name is the text a combo box shows for this item.
         */
        public String toString() {
            return name;
        }
    }

    /**
     * Same shape as DistanceMeasure, but with a char id that selects the linkage method.
     */
    private static class LinkageMethod {

        private char id;
        private String name;

        public LinkageMethod(char id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Equal when both id and name match, which lets the default given to addComboBox match its
         * list entry.
         */
        public boolean equals(Object obj) {
            if (obj instanceof LinkageMethod) {
                LinkageMethod d = (LinkageMethod)obj;
                return id == d.id && name.equals(d.name);
            }
            return false;
        }

        public int hashCode() {
            return name.hashCode();
        }


        public String toString() {
            return name;
        }
    }
}
