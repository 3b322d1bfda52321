package org.tornenex.heatmap.r;

/**
 * A matrix of strings handed over from R, such as a data frame of sample annotations: one row
 * per annotated item and one column per annotation. Like R, it keeps its values in column-major
 * order, so <code>as.character(as.matrix(m))</code> can be passed as it is.
 */
public class RMatrix {

    private String[] data;
    private String[] rowNames;
    private String[] columnNames;

    /**
     * The data array is kept as given, not copied. Its length must be rows × columns.
     */
    public RMatrix(final String[] data, final String[] rowNames, final String[] columnNames) {
        this.data = data;
        this.rowNames = rowNames;
        this.columnNames = columnNames;
    }

    /**
     * Returns a new array holding the values of one column, one per row.
     */
    public String[] getColumn(int columnIndex) {
        String[] column = new String[rowNames.length];
        System.arraycopy(data, ColumnMajorOrderDataset.getOffset(0, columnIndex, rowNames.length), column, 0, column.length);
        return column;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }

    public String[] getRowNames() {
        return rowNames;
    }
}
