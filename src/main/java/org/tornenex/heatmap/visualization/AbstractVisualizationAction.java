/*
 * Abstract base for chart actions on the heat map: a subclass builds the chart in
 * createVisualization, and actionPerformed passes it, with this action, to VisualizationDialog.
 * The action also holds the user's choices (highlighted rows only, highlighted columns only,
 * masked features) and whether to transpose. The inner model reads these fields each time it is
 * asked for data, so a change made after the dialog opens affects the next getDataset call. Row
 * and column count checks run only after a subclass has set a positive limit.
 */
package org.tornenex.heatmap.visualization;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.tornenex.category.CategoryColorModel;
import org.tornenex.category.CategoryModel;
import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMapModel;
import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DatasetUtil;
import org.tornenex.plot.VisualizationDialog;

/**
 * Actions sharing one HeatMapModel all read its live selection and annotations when they are used.
 */
abstract public class AbstractVisualizationAction extends AbstractAction {

    protected HeatMapModel model;

    // UI flags
    protected boolean includeSelectedRowsOnly = true;
    /**
     * Defaults mean a fresh action charts only the highlighted rows and columns and leaves masked
     * features out.
     */
    protected boolean includeSelectedColumnsOnly = true;
    protected boolean includeMaskedFeatures = false;

    /**
     * Controls only whether the dialog offers each checkbox; the include flags above still take
     * effect when their box is hidden.
     */
    private boolean showIncludeSelectedRowsOnlyCheckBox = true;
    private boolean showIncludSelectedColumnsOnlyCheckBox = true;
    private final boolean showIncludeMaskedFeaturesCheckBox = true;        // always show

    protected Visualization heatMapVisualization;

    /**
     * When true, getDataset returns a transposed view, so rows and columns swap roles in the
     * chart.
     */
    private boolean transpose = false;
    private MyVisualizationModel visualizationModel;

    /**
     * A value of -1 (the default) or zero turns off checkRowCount and checkColumnCount.
     */
    private int maxRows = -1;
    private int maxColumns = -1;

    public AbstractVisualizationAction(String name, HeatMapModel model, boolean showSelectedRowsOnly, boolean showSelectedColumnsOnly) {
        super(name);
        this.model = model;
        this.visualizationModel = new MyVisualizationModel();
        this.showIncludeSelectedRowsOnlyCheckBox = showSelectedRowsOnly;
        this.showIncludSelectedColumnsOnlyCheckBox = showSelectedColumnsOnly;
    }

    protected void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    protected void setMaxColumns(int maxColumns) {
        this.maxColumns = maxColumns;
    }

    public HeatMapModel getHeatMapModel() {
        return model;
    }

    /**
     * Final, so every subclass shows its chart through the same dialog path, and
     * createVisualization runs on each invocation.
     */
    public final void actionPerformed(ActionEvent e) {
        Visualization visualization = createVisualization();
        VisualizationDialog.showDialog(visualization, this);
    }

    /**
     * Accepts 1 to 50 items. Zero fails with a request to highlight one, and 51 fails with the
     * maximum message. The row flag picks the feature or column wording for the message.
     */
    private void checkSize(int size, boolean row) {
        if (size == 0) {
            throw new IllegalArgumentException("Please highlight at least one " + (row ? Application.getString("feature") : Application.getString("column")) + " in the table.");
        } else if (size > 50) {

            throw new IllegalArgumentException("A maximum of 50 " + (row ? Application.getString("features") : Application.getString("columns")) + " can be highlighted for this visualization.");
        }
    }

    /**
     * Checks only when setMaxColumns gave a positive value; otherwise any count, zero included,
     * passes.
     */
    public void checkColumnCount(int size) {
        if (maxColumns > 0) {
            checkSize(size, false);
        }
    }

    public void checkRowCount(int size) {
        if (maxRows > 0) {
            checkSize(size, true);
        }
    }

    public VisualizationModel getModel() {
        return visualizationModel;
    }

    public boolean isIncludeMaskedFeatures() {
        return includeMaskedFeatures;
    }

    public boolean isIncludeHighlightedColumnsOnly() {
        return includeSelectedColumnsOnly;
    }

    public boolean isIncludeHighlightedRowsOnly() {
        return includeSelectedRowsOnly;
    }

    public boolean isShowIncludeMaskedFeaturesCheckBox() {
        return showIncludeMaskedFeaturesCheckBox;
    }

    public boolean isShowIncludeHighlightedRowsOnlyCheckBox() {
        return showIncludeSelectedRowsOnlyCheckBox;
    }

    public boolean isShowIncludeHighlightedColumnsOnlyCheckBox() {
        return showIncludSelectedColumnsOnlyCheckBox;
    }

    public void setIncludeMaskedFeatures(boolean includeMasked) {
        this.includeMaskedFeatures = includeMasked;
    }

    public void setIncludeHighlightedColumnsOnly(boolean onlyHighlightedColumns) {
        this.includeSelectedColumnsOnly = onlyHighlightedColumns;
    }

    public void setIncludeHighlightedRowsOnly(boolean onlyHighlightedRows) {
        this.includeSelectedRowsOnly = onlyHighlightedRows;
    }

    /**
     * Create the visualization.
     *
     * @return the visualization to show
     */
    abstract protected Visualization createVisualization();

    protected void setTransposed(boolean transpose) {
        this.transpose = transpose;
    }

    /**
     * Inner class, so it reads the outer model and flags at call time rather than copying them at
     * construction.
     */
    private class MyVisualizationModel implements VisualizationModel {

        public CategoryColorModel getColumnAnnotatorColorModel() {
            return model.getColumnAnnotatorColorModel();
        }

        public CategoryModel getColumnAnnotatorModel() {
            return model.getColumnAnnotatorModel();
        }

        /**
         * Builds the dataset from the current flags on each call. With transpose set, the view is
         * flipped, so a 10 by 3 selection comes back as 3 by 10.
         */
        public Dataset getDataset() {
            Dataset ds = model.getDataset(includeSelectedRowsOnly, includeSelectedColumnsOnly, includeMaskedFeatures);
            return transpose ? DatasetUtil.transposeView(ds) : ds;
        }

        public CategoryColorModel getRowAnnotatorColorModel() {
            return model.getRowAnnotatorColorModel();
        }

        public CategoryModel getRowAnnotatorModel() {
            return model.getRowAnnotatorModel();
        }
    }
}
