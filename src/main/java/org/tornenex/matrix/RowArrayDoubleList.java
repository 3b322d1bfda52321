package org.tornenex.matrix;

/**
 * Presents one row of a row-major 2D array as a list. Writes go to the array.
 */
public class RowArrayDoubleList implements DoubleList {

    private double[][] data;
    /**
     * Selected row; 0 until setRowIndex is called.
     */
    private int rowIndex;

    public RowArrayDoubleList(double[][] data) {
        this.data = data;
    }

    /**
     * Works on a new rows-by-columns array filled from the dataset, not on the dataset itself.
     */
    public RowArrayDoubleList(Dataset dataset) {
        this.data = new double[dataset.getRowCount()][dataset.getColumnCount()];
        DatasetUtil.fill(dataset, data);
    }

    public double[][] getArray() {
        return data;
    }

    public void setRowIndex(int index) {
        this.rowIndex = index;
    }

    public double get(int index) {
        return data[rowIndex][index];
    }

    public void set(int index, double value) {
        data[rowIndex][index] = value;
    }

    public int size() {
        return data[rowIndex].length;
    }
}
