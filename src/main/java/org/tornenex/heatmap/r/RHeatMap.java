package org.tornenex.heatmap.r;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tornenex.category.CategoryModel;
import org.tornenex.category.DefaultCategoryColorModel;
import org.tornenex.category.DefaultCategoryGroup;
import org.tornenex.category.DefaultCategoryModel;
import org.tornenex.clustering.hierarchical.AtrGtrReader;
import org.tornenex.clustering.hierarchical.algorithm.HCLCluster;
import org.tornenex.gui.UIUtil;
import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.ColorScheme;
import org.tornenex.heatmap.DefaultColorScheme;
import org.tornenex.heatmap.HeatMap;
import org.tornenex.heatmap.HeatMapPanel;
import org.tornenex.heatmap.menu.HeatMapConfig;
import org.tornenex.io.ImageUtil;
import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DatasetUtil;

/**
 * A static façade class that provides an application programming interface (API) to use
 * HeatMap from R.
 *
 */
public class RHeatMap extends HeatMap {

    
    public static final String NAME = "Data Visualization Explorer";

    static {
        // Runs once when the class is loaded, so the application is initialised before any static
        // method below builds a panel.
        Application.standaloneInit(NAME, true, true);
    }

    /**
     * Keys are the metric names accepted from R. Each value is passed unchanged as the metric
     * argument of HCLCluster.
     */
    private static Map<String,Integer> metricToConstant = new HashMap();

    static {
        metricToConstant.put("pearson",2);
        metricToConstant.put("spearman",5);
        metricToConstant.put("kendall's tau",6);
        metricToConstant.put("euclidean",7);
        metricToConstant.put("city-block",8);
    }

    /**
     * Keys are the linkage names accepted from R. Each value is passed as the method character to
     * HCLCluster.
     */
    private static Map<String,Character> clusteringMethodToConstants = new HashMap();

    static {
        clusteringMethodToConstants.put("single", 's');
        clusteringMethodToConstants.put("complete", 'm');
        clusteringMethodToConstants.put("average", 'a');
    }

    /**
     * The API is static; panels come from getInstance or snapshot1, not from this constructor.
     */
    private RHeatMap(final Dataset dataset,
                   final String title) {

        super(dataset, title);

    }

    /**
     * Add the columns specified in <code>names</code> to this heat map's hidden columns list.
     *
     * @param names the columns to hide.
     */
    public static void addToColumnMask(final HeatMapPanel heatMap, final String[] names) {
        heatMap.getModel().addToColumnMask(names);
        heatMap.repaint();
    }

    /**
     * Add the rows specified in <code>names</code> to this heat map's hidden rows list.
     *
     * @param names the rows to hide.
     */
    public static void addToRowMask(final HeatMapPanel heatMap, final String[] names) {
        heatMap.getModel().addToRowMask(names);
        heatMap.repaint();
    }

    /**
     * Annotate the experiments in this heat map.
     *
     * @param matrix the RMatrix instance storing the annotation content. The names of the rows of this object
     *               should match the names of the columns in this heat map. The number of rows in this object
     *               represent the number of annotations for each experiment from this heat map.
     * @param categoryToColorMap a map where the keys of this map indicate the various categories of annotations
     *                           and the values of this map are the colors for these categories.
     */
    public static void annotateArrays(final HeatMapPanel heatMap,
                                final RMatrix matrix,
                                final Map<String, Color> categoryToColorMap) {

        annotate(heatMap, matrix, categoryToColorMap, true, true);

    }

    /**
     * Annotate the features in this heat map.
     *
     * @param matrix the RMatrix instance storing the annotation content. The names of the rows of this object
     *               should match the names of the rows in this heat map. The number of rows in this object
     *               represent the number of annotations for each feature from this heat map.
     * @param categoryToColorMap a map where the keys of this map indicate the various categories of annotations
     *                           and the values of this map are the colors for these categories.
     */
    public static void annotateGenes(final HeatMapPanel heatMap,
                               final RMatrix matrix,
                               final Map<String, Color> categoryToColorMap) {

        annotate(heatMap, matrix, categoryToColorMap, false, true);

    }
    
    public static HeatMapPanel getInstance(
            final ColumnMajorOrderDataset dataset,
            final String title,
            final String rowMetricString,
            final String columnMetricString,
            final String clusteringMethodString) {
        int[] rowIndices = null;
        AtrGtrReader gtrReader = null;
        // A null name turns off clustering on that axis (-1). A name missing from the map makes
        // get return null, and unboxing it throws NullPointerException.
        int rowMetric = (rowMetricString != null) ?
                                            metricToConstant.get(rowMetricString) : -1;
        int columnMetric = (columnMetricString != null) ?
                                            metricToConstant.get(columnMetricString) : -1;
        // 'z' reaches HCLCluster when a metric is given without a method name.
        char clusteringMethod = (clusteringMethodString != null) ?
                                            clusteringMethodToConstants.get(clusteringMethodString) : 'z';

        if (rowMetric != -1) {
            // Clusters the rows. The tree is written to an in-memory buffer and read back through
            // AtrGtrReader to build the feature tree.
            final HCLCluster hcl = new HCLCluster(dataset, true,
                null, clusteringMethod, rowMetric);
            rowIndices = hcl.getIndices();
            final StringWriter gtrWriter = new StringWriter();
            hcl.writeAtrGtr(new PrintWriter(gtrWriter));
            gtrWriter.flush();
            BufferedReader br = new BufferedReader(new StringReader(gtrWriter.getBuffer().toString()));
            // A parse failure is dropped: gtrReader stays null while rowIndices is already set.
            try {
                gtrReader = new AtrGtrReader(hcl.getReorderedIds(), br);
            }
            catch (IOException x) {

            }
            finally {
                try {
                    br.close();
                }
                catch (IOException x) {
                    // ignore
                }
            }
        }

        int[] columnIndices = null;
        AtrGtrReader atrReader = null;
        if (columnMetric != -1) {
            // Columns are clustered by running HCLCluster over a transposed view of the same
            // dataset.
            final HCLCluster hcl = new HCLCluster(org.tornenex.matrix.DatasetUtil.transposeView(dataset), false,
                null, clusteringMethod, columnMetric);
            columnIndices = hcl.getIndices();
            final StringWriter atrWriter = new StringWriter();
            hcl.writeAtrGtr(new PrintWriter(atrWriter));
            atrWriter.flush();
            BufferedReader br = new BufferedReader(new StringReader(atrWriter.getBuffer().toString()));
            try {
                atrReader =  new AtrGtrReader(hcl.getReorderedIds(), br);
            }
            catch (IOException x) {

            }
            finally {
                try {
                    br.close();
                }
                catch (IOException x) {
                    // ignore
                }

            }
        }

        // Both clusterings use the original dataset. The slice then applies both orders at once.
        Dataset data = org.tornenex.matrix.DatasetUtil.sliceView(dataset, rowIndices, columnIndices);
        // Builds a full HeatMap but returns only its panel.
        return new HeatMap(data, title, new HeatMapConfig(), createFeatureTree(gtrReader),
                    createSampleTree(atrReader), new DefaultCategoryModel(),
                    new DefaultCategoryModel(), new DefaultCategoryColorModel(),
                    new DefaultCategoryColorModel(), true).getHeatMapPanel();
    }



    /**
     * Return a String array containing the column names of the matrix represented by
     * this heat map.
     *
     * @return a String array containing the column names of this heat map.
     */
    public static String[] getSelectedColumns(final HeatMapPanel heatMap) {
        return DatasetUtil.getColumnNames(heatMap.getModel().getDataset(true, true, false));
    }

    /**
     * Return a String array containing the row names of the matrix represented by
     * this heat map.
     *
     * @return a String array containing the row names of this heat map.
     */
    public static String[] getSelectedRows(final HeatMapPanel heatMap) {
        return DatasetUtil.getRowNames(heatMap.getModel().getDataset(true, true, false));
    }

    /**
     * Reset the hidden columns list of this heat map.
     */
    public static void resetColumnMask(final HeatMapPanel heatMap) {
        heatMap.getModel().resetColumnMask();
        heatMap.repaint();
    }


    /**
     * Show the bird's eye view panel.
     *
     * @param heatMap the HeatMapPanel instance.
     */
    public static void showBirdsEye(final HeatMapPanel heatMap) {
        // The action is deferred through UIUtil.invokeLater rather than run on the calling thread.
        final Runnable r = new Runnable() {
            public void run() {
                heatMap.getHeatMapEditorKit().getBirdsEyeViewAction().actionPerformed(
                    new ActionEvent(heatMap, ActionEvent.ACTION_PERFORMED, null));
            }
        };
        UIUtil.invokeLater(r);
    }

    /**
     * Show this heat map's options dialog.
     *
     * @param heatMap the HeatMapPanel instance.
     */
    public static void showOptions(final HeatMapPanel heatMap) {
        heatMap.showOptionsDialog();
    }

    /**
     * Take an empty snapshot of this heat map. To add a content, call one of the <code>annotate</code>
     * methods.
     */
    public static HeatMapPanel snapshot1(
            final ColumnMajorOrderDataset dataset,
            final Map properties,
            final String rowMetricString,
            final String columnMetricString,
            final String clusteringMethodString) {

        // Same lookup rules as getInstance: null turns clustering off, and an unknown name throws
        // on unboxing.
        int[] rowIndices = null;
        AtrGtrReader gtrReader = null;
        int rowMetric = (rowMetricString != null) ? metricToConstant.get(rowMetricString) : -1;
        int columnMetric = (columnMetricString != null) ? metricToConstant.get(columnMetricString) : -1;
        char clusteringMethod = (clusteringMethodString != null) ?
                                            clusteringMethodToConstants.get(clusteringMethodString) : 'z';


        // Wrong value types throw ClassCastException. Missing keys give null, and only title is
        // checked for null below.
        final Integer rowSize = (Integer)properties.get("rowSize");
        final Integer columnSize = (Integer)properties.get("columnSize");
        final Boolean useColorGradient = (Boolean)properties.get("useColorGradient");
        final Boolean rowNormalize = (Boolean)properties.get("rowNormalize");
        final Boolean showStdevsFromMean = (Boolean)properties.get("showStdevsFromMean");
        final Boolean drawGrid = (Boolean)properties.get("drawGrid");
        final String title = (String)properties.get("title");

        if (rowMetric != -1) {

            HCLCluster hcl = new HCLCluster(dataset, true,
                null, clusteringMethod, rowMetric);
            rowIndices = hcl.getIndices();

            final StringWriter gtrWriter = new StringWriter();
            hcl.writeAtrGtr(new PrintWriter(gtrWriter));
            gtrWriter.flush();
            BufferedReader br = new BufferedReader(new StringReader(gtrWriter.getBuffer().toString()));
            try {
                gtrReader = new AtrGtrReader(hcl.getReorderedIds(), br);
            }
            catch (IOException x) {

            }
            finally {
                try {
                    br.close();
                }
                catch (IOException x) {
                    // ignore
                }
            }
        }

        int[] columnIndices = null;
        AtrGtrReader atrReader = null;
        if (columnMetric != -1) {
            final HCLCluster hcl = new HCLCluster(org.tornenex.matrix.DatasetUtil.transposeView(dataset), false,
                null, clusteringMethod, columnMetric);
            columnIndices = hcl.getIndices();
            final StringWriter atrWriter = new StringWriter();
            hcl.writeAtrGtr(new PrintWriter(atrWriter));
            atrWriter.flush();
            BufferedReader br = new BufferedReader(new StringReader(atrWriter.getBuffer().toString()));
            try {
                atrReader =  new AtrGtrReader(hcl.getReorderedIds(), br);
            }
            catch (IOException x) {

            }
            finally {
                try {
                    br.close();
                }
                catch (IOException x) {
                    // ignore
                }

            }

        }
        
        Dataset data = org.tornenex.matrix.DatasetUtil.sliceView(dataset, rowIndices, columnIndices);
        final HeatMapPanel heatMapPanel =  new HeatMapPanel(data, createFeatureTree(gtrReader),
                        createSampleTree(atrReader));


        heatMapPanel.setSquareAspect(false);
        heatMapPanel.setColumnSize(columnSize);
        heatMapPanel.setRowSize(rowSize);
        final ColorScheme cs = DefaultColorScheme.getInstance(rowNormalize,
                useColorGradient, showStdevsFromMean);
        heatMapPanel.setColorScheme(cs);
        heatMapPanel.setDrawGrid(drawGrid);
        heatMapPanel.setProfileInTableVisible(false);

        // Title is optional; without it the panel keeps its default.
        if (title != null) heatMapPanel.setTitle(title);
        return heatMapPanel;
    }

    /**
     * Take a snapshot of this heat map and save it in a local file.
     *
     * @param heatMapPanel the HeatMapPanel instance.
     * @param rowMask the list of rows to hide.
     * @param columnMask the list of columns to hide.
     * @param geneInfo the rows annotation. May be null.
     * @param sampleInfo the columns annotation. May be null.
     * @param rowCategoryToColorMap the rows annotation color mapping. May be null.
     * @param sampleCategoryToColorMap the columns annotation color mapping. May be null.
     * @param fileFormat the snapshot file format.
     * @param file the snapshot file name.
     * @throws IOException if the image cannot be written.
     */
    public static void snapshot2(final HeatMapPanel heatMapPanel,
                                 final String[] rowMask,
                                 final String[] columnMask,
                                 final RMatrix geneInfo,
                                 final RMatrix sampleInfo,
                                 final Map<String, Color> rowCategoryToColorMap,
                                 final Map<String, Color> sampleCategoryToColorMap,
                                 final String fileFormat,
                                 final String file) throws IOException {


        // Annotations run on the calling thread (eventDispatchThread false), so they are in place
        // before the image is saved below.
        if (sampleInfo != null)
            annotate(heatMapPanel, sampleInfo, sampleCategoryToColorMap, true, false);

        if (geneInfo != null)
            annotate(heatMapPanel, geneInfo, rowCategoryToColorMap, false, false);
        // Masks are added to any mask the panel already has; they do not replace it.
        if (rowMask != null)
            heatMapPanel.getModel().addToRowMask(rowMask);
        if (columnMask != null)
            heatMapPanel.getModel().addToColumnMask(columnMask);

        try {
            // Failures, including running out of memory, are reported on stderr and thrown on,
            // so the caller (an R error through rJava) learns that no image was written.
            ImageUtil.saveImage(heatMapPanel, fileFormat, new File(file), false);
        }
        catch (OutOfMemoryError x) {
            System.err.println("Not enough memory available to save the image.");
            throw x;
        }
        catch (IOException x) {
            System.err.println("An error occurred while saving the image.");
            throw x;
        }
    }

    private static void annotate(final HeatMapPanel heatMapPanel,
                                 final RMatrix matrix,
                                 final Map<String, Color> categoryToColorMap,
                                 final boolean column,
                                 final boolean eventDispatchThread) {
        // Colours are registered on the calling thread, even when the category groups are added
        // later through invokeLater.
        if (categoryToColorMap != null) {

            for (Iterator<String> it = categoryToColorMap.keySet().iterator(); it.hasNext();) {
                String category = it.next();
                Color c = categoryToColorMap.get(category);
                if (column) {
                    heatMapPanel.getColumnAnnotatorColorModel().setColor(category, c);
                }
                else {
                    heatMapPanel.getRowAnnotatorColorModel().setColor(category, c);
                }
            }

        }
        

        // column selects the column annotation model; otherwise the row annotation model is used.
        final CategoryModel annotatorModel = (column) ?
            heatMapPanel.getColumnAnnotatorModel(): heatMapPanel.getRowAnnotatorModel();

        // The interactive annotate methods defer the work through invokeLater. snapshot2 adds the
        // groups immediately so they exist before saving.
        if (eventDispatchThread) {
            UIUtil.invokeLater(new Runnable(){
                public void run() {
                    _annotate(matrix, annotatorModel, categoryToColorMap);
                }
            });
        }
        else {
            _annotate(matrix, annotatorModel, categoryToColorMap);
        }
    }

    /**
     * Appends one category group per matrix column at the end of the model. Each group maps the
     * matrix row names to that column's values.
     */
    private static void _annotate(RMatrix _matrix,
                                  CategoryModel annotatorModel, Map<String, Color> categoryToColorMap) {

        int cols = _matrix.getColumnCount();
        for (int j = 0; j < cols; j++) {
            String[] categories = _matrix.getColumn(j);
            if (categories != null && categoryToColorMap != null) {
                Set<String> uniqueCategories = new HashSet();
                for (int i = 0; i < categories.length; i++) {
                    uniqueCategories.add(categories[i]);
                }
                // Example: colour-map keys [up, down] and column values [flat, up, up] give [up,
                // flat]. "down" is not in the data and is dropped, and "flat" has no colour and
                // goes last.
                String[] categoriesInColorMap = categoryToColorMap.keySet().toArray(new String[0]);
                List<String> reorderedCategories = new ArrayList(categories.length);
                // categories with an assigned color come first, in the color map's order
                for (int i = 0; i < categoriesInColorMap.length; i++) {
                    String categoryInColorMap = categoriesInColorMap[i];
                    if (uniqueCategories.contains(categoryInColorMap)) {
                        uniqueCategories.remove(categoryInColorMap);
                        reorderedCategories.add(categoryInColorMap);
                    }
                }
                // Leftover categories have no assigned colour. The HashSet gives them no defined
                // order.
                reorderedCategories.addAll(uniqueCategories);

                annotatorModel.addCategoryGroup(annotatorModel.getSize(), new DefaultCategoryGroup(_matrix.getColumnName(j),
                    _matrix.getRowNames(), categories, reorderedCategories.toArray(new String[0])));
            }
            else {
                // With no colour map, or a null column, the group gets no explicit category order.
                annotatorModel.addCategoryGroup(annotatorModel.getSize(), new DefaultCategoryGroup(_matrix.getColumnName(j),
                    _matrix.getRowNames(), categories));
            }

        }


    }



}
