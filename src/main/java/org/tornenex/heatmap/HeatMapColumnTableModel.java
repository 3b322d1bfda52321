/*
 * Presents the column names of the model's current dataset as a one-row table with one table
 * column per dataset column, or no rows when names are hidden. A listener on the HeatMapModel
 * refetches the dataset on each change and fires a structure change, so the column count follows
 * the model. Cells are read-only and have no header name.
 */
package org.tornenex.heatmap;

import javax.swing.table.AbstractTableModel;

import org.tornenex.matrix.Dataset;

/**
 * Column labels as a table model
 */
public class HeatMapColumnTableModel extends AbstractTableModel {
    private HeatMapModel heatMapModel;
    private Dataset dataset;
    /**
     * Decides whether the single names row exists; getValueAt ignores the row index.
     */
    private boolean columnNamesVisible = true;

    public HeatMapColumnTableModel(HeatMapModel heatMapModel) {
        this.heatMapModel = heatMapModel;
        heatMapModel.addHeatMapModelListener(
                new HeatMapModelListener() {
                    public void modelChanged(HeatMapModelEvent e) {
                        update();
                        fireTableStructureChanged();
                    }
                });
        update();
    }

    public void update() {
        // Fetches the dataset with the same flags the heat map frame uses for its shown row count,
        // so columns match what the model shows.
        dataset = heatMapModel.getDataset(false, false, true);
    }

    public Class<?> getColumnClass(int column) {
        return String.class;
    }

    public int getColumnCount() {
        return dataset.getColumnCount();
    }

    public String getColumnName(int columnIndex) {
        return null;
    }

    public int getRowCount() {
        return columnNamesVisible ? 1 : 0;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return dataset.getColumnName(columnIndex);
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
    }

    public boolean isColumnNamesVisible() {
        return columnNamesVisible;
    }

    /**
     * Nothing fires when the value is unchanged.
     */
    public void setColumnNamesVisible(boolean columnNamesVisible) {
        if (this.columnNamesVisible != columnNamesVisible) {
            this.columnNamesVisible = columnNamesVisible;
            // The names row is inserted or deleted, which keeps the table's selected columns.
            if (columnNamesVisible) {
                fireTableRowsInserted(0, 0);
            } else {
                fireTableRowsDeleted(0, 0);
            }
        }
    }
}
