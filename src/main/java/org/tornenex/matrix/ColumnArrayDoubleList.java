/*
 * Presents one column of a row-major double[][] as a DoubleList. The method setColumnIndex chooses
 * the column that get and set address.
 */
package org.tornenex.matrix;

public class ColumnArrayDoubleList implements DoubleList {

    private int rows;
    private double[][] data;
    /**
     * Defaults to 0, so a new list reads the first column.
     */
    private int columnIndex;

    /**
     * Construct a view on the array in column major order, that is, this is a column vector
     */
    public ColumnArrayDoubleList(double[][] data) {
        this.rows = data.length;
        // The caller's array is kept as is, so set writes through to it and outside changes to it
        // show here.
        this.data = data;

    }

    public ColumnArrayDoubleList(Dataset dataset) {
        this.rows = dataset.getRowCount();
        int columns = dataset.getColumnCount();
        this.data = new double[rows][columns];
        // Builds a new rows-by-columns array and fills it from the dataset with DatasetUtil.fill.
        DatasetUtil.fill(dataset, data);
    }

    public double[][] getArray() {
        return data;
    }

    public void setColumnIndex(int index) {
        this.columnIndex = index;
    }

    public double get(int index) {
        return data[index][columnIndex];
    }

    public void set(int index, double value) {
        data[index][columnIndex] = value;
    }

    /**
     * The size is the row count, whichever column is selected.
     */
    public int size() {
        return rows;
    }

}
