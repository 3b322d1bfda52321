package org.tornenex.matrix;

import java.util.Set;

/**
 * A view that keeps every row and column of the wrapped dataset but hides the values of masked
 * rows and columns: they read as NaN, the missing value, so they draw and compute as missing.
 */
public class MaskedDataset extends DatasetAdapter {

    private boolean[] maskedRows;
    private boolean[] maskedColumns;

    /**
     * @param maskedRowNames names of the masked rows, or null for none
     * @param maskedColumnNames names of the masked columns, or null for none
     */
    public MaskedDataset(Dataset dataset, Set<String> maskedRowNames, Set<String> maskedColumnNames) {
        super(dataset);
        maskedRows = new boolean[dataset.getRowCount()];
        if (maskedRowNames != null) {
            for (int i = 0; i < maskedRows.length; i++) {
                maskedRows[i] = maskedRowNames.contains(dataset.getRowName(i));
            }
        }
        maskedColumns = new boolean[dataset.getColumnCount()];
        if (maskedColumnNames != null) {
            for (int j = 0; j < maskedColumns.length; j++) {
                maskedColumns[j] = maskedColumnNames.contains(dataset.getColumnName(j));
            }
        }
    }

    @Override
    public double getValue(int rowIndex, int columnIndex) {
        if (maskedRows[rowIndex] || maskedColumns[columnIndex]) {
            return Double.NaN;
        }
        return dataset.getValue(rowIndex, columnIndex);
    }
}
