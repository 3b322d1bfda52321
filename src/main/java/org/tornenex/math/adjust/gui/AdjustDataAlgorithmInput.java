package org.tornenex.math.adjust.gui;

import java.util.ArrayList;
import java.util.List;

import org.tornenex.gui.parameters.AlgorithmInputPanel;
import org.tornenex.math.adjust.AdjustDataFunction;
import org.tornenex.math.adjust.Log2;
import org.tornenex.math.adjust.MeanCenter;
import org.tornenex.math.adjust.MedianCenter;
import org.tornenex.math.adjust.Normalize;
import org.tornenex.matrix.ColumnArrayDoubleList;
import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DatasetAdapter;
import org.tornenex.matrix.RowArrayDoubleList;

/**
 * Adds the data adjustment choices (log transform, centering and normalizing of rows and columns)
 * to an algorithm's input panel, and applies them to the algorithm's data before it runs.
 */
public class AdjustDataAlgorithmInput {

    private static final String LOG2 = "Log2 Transform";
    private static final String CENTER_ROWS = "Center Rows";
    private static final String NORMALIZE_ROWS = "Normalize Rows";
    private static final String CENTER_COLUMNS = "Center Columns";
    private static final String NORMALIZE_COLUMNS = "Normalize Columns";
    private static final String[] CENTER_CHOICES = {"None", "Mean", "Median"};

    private AlgorithmInputPanel panel;

    public AdjustDataAlgorithmInput(AlgorithmInputPanel panel) {
        this.panel = panel;
        panel.addCheckBox(LOG2, false, "replaces each value x by log2(x)", false);
        panel.addComboBox(CENTER_ROWS, CENTER_CHOICES, "None", "subtracts the mean or median of each row");
        panel.addCheckBox(NORMALIZE_ROWS, false, "divides each row by its standard deviation", false);
        panel.addComboBox(CENTER_COLUMNS, CENTER_CHOICES, "None", "subtracts the mean or median of each column");
        panel.addCheckBox(NORMALIZE_COLUMNS, false, "divides each column by its standard deviation", false);
    }

    /**
     * Reads the current choices, so that later changes to the panel don't affect a run.
     */
    public InputParameters getInputParameters() {
        InputParameters p = new InputParameters();
        if ((Boolean) panel.getParameterValue(LOG2)) {
            p.rowFunctions.add(new Log2());
        }
        addCenter(p.rowFunctions, panel.getParameterValue(CENTER_ROWS));
        if ((Boolean) panel.getParameterValue(NORMALIZE_ROWS)) {
            p.rowFunctions.add(new Normalize());
        }
        addCenter(p.columnFunctions, panel.getParameterValue(CENTER_COLUMNS));
        if ((Boolean) panel.getParameterValue(NORMALIZE_COLUMNS)) {
            p.columnFunctions.add(new Normalize());
        }
        return p;
    }

    private static void addCenter(List<AdjustDataFunction> functions, Object choice) {
        if ("Mean".equals(choice)) {
            functions.add(new MeanCenter());
        } else if ("Median".equals(choice)) {
            functions.add(new MedianCenter());
        }
    }

    /**
     * Returns the dataset with the chosen adjustments applied: first the row functions, row by
     * row, then the column functions on their result. Without any adjustment the dataset itself
     * is returned.
     */
    public Dataset execute(Dataset dataset, InputParameters p) {
        if (p.rowFunctions.isEmpty() && p.columnFunctions.isEmpty()) {
            return dataset;
        }
        RowArrayDoubleList rowList = new RowArrayDoubleList(dataset);
        for (AdjustDataFunction adj : p.rowFunctions) {
            for (int i = 0, rows = dataset.getRowCount(); i < rows; i++) {
                rowList.setRowIndex(i);
                adj.adjust(rowList);
            }
        }
        ColumnArrayDoubleList columnList = new ColumnArrayDoubleList(rowList.getArray());
        for (AdjustDataFunction adj : p.columnFunctions) {
            for (int j = 0, columns = dataset.getColumnCount(); j < columns; j++) {
                columnList.setColumnIndex(j);
                adj.adjust(columnList);
            }
        }
        final double[][] array = columnList.getArray();
        return new DatasetAdapter(dataset) {
            @Override
            public double getValue(int row, int column) {
                return array[row][column];
            }
        };
    }

    /**
     * The adjustments chosen for one run, in the order they are applied.
     */
    public static class InputParameters {
        private List<AdjustDataFunction> rowFunctions = new ArrayList<AdjustDataFunction>();
        private List<AdjustDataFunction> columnFunctions = new ArrayList<AdjustDataFunction>();
    }
}
