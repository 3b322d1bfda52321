package org.tornenex.gui;

import javax.swing.table.AbstractTableModel;

/**
 * A <code>TableModel</code> that wraps around an array of objects.
 *
 * @param <T> The class of objects in the array.
 */
public class ArrayTableModel<T> extends AbstractTableModel {

    private static final long serialVersionUID = -6255467009441684355L;

    private T[] items;
    private String columnName;

    /**
     * Creates a new empty <code>ArrayTableModel</code>.
     */
    public ArrayTableModel() {
        columnName = "";
    }

    /**
     * Creates a new <code>ArrayTableModel</code> with the specified contents and the
     * specified name for its single column.
     *
     * @param items      The array to use.
     * @param columnName The column name for the model.
     */
    public ArrayTableModel(T[] items, String columnName) {
        this.items = items;
        this.columnName = columnName;
    }

    /**
     * Sets the column name for this table model.
     *
     * @param name The column name to use.
     */
    public void setColumnName(String name) {
        this.columnName = name;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // The column class is the runtime class of the first element, so it follows whichever
        // array was set last. With no array or an empty one it falls back to String.
        return items != null && items.length > 0 ? items[0].getClass() : String.class;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return columnName;
    }

    public int getColumnCount() {
        return 1;
    }

    public int getRowCount() {
        return items != null ? items.length : 0;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return items[rowIndex];
    }

    /**
     * Sets the underlying array of objects for this table model.
     *
     * @param items New contents for this model.
     */
    public void setArray(T[] items) {
        this.items = items;
        // A structure change, not just a data change, is fired because the column class depends on
        // the contents of the new array.
        fireTableStructureChanged();
    }
}
