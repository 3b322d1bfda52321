/*
 * Presents a flat array of doubles as a named row-by-column dataset stored column by column: all
 * cells of column 0 come first, then column 1, and so on. The convenience constructors generate
 * missing names and, for int input, copy the values into a new double array, then delegate to the
 * name-based constructor. That constructor builds name-to-index maps used by the index lookups.
 * Metadata and series queries return null, zero or empty results.
 */
package org.tornenex.heatmap.r;

import java.util.HashMap;
import java.util.Map;

import org.tornenex.matrix.Dataset;

/**
 * A {@link org.tornenex.matrix.Dataset} whose underlying data array
 * is stored in a column-major order.
 */
public class ColumnMajorOrderDataset implements Dataset {

    /**
     * The array is held by reference, not copied; getValue expects at least rowCount * columnCount
     * entries.
     */
    private double[] data;
    private String[] rowNames;
    private String[] columnNames;
    private int columnCount;
    private int rowCount;
    private Map<String,Integer> rowNameToIdx;
    private Map<String,Integer> columnNameToIdx;

    public ColumnMajorOrderDataset(final double[] data, final int rows, final int columns) {
        // Generated names are 1-based, so three rows become row1, row2, row3, and two columns
        // become C.1, C.2.
        this(data, createNames("row", rows), createNames("C.", columns));
    }

    public ColumnMajorOrderDataset(final double[] data, final int rows, final String[] columnNames) {
        this(data, createNames("row", rows), columnNames);
    }

    public ColumnMajorOrderDataset(final double[] data, final String[] rowNames, final int columns) {
        this(data, rowNames, createNames("C.", columns));
    }

    public ColumnMajorOrderDataset(final double[] data, final String[] rowNames, final String[] columnNames) {
        this.data = data;
        this.rowNames = rowNames;
        this.columnNames = columnNames;
        // The dimensions come from the name arrays, not from the data length.
        this.columnCount = columnNames.length;
        this.rowCount = rowNames.length;
        this.rowNameToIdx = new HashMap(rowCount);
        this.columnNameToIdx = new HashMap(columnCount);
        // If a name is duplicated, the later index overwrites the earlier one, so lookup returns
        // the last position.
        for (int i = 0; i < rowCount; i++) {
            rowNameToIdx.put(rowNames[i], i);
        }
        for (int j = 0; j < columnCount; j++) {
            columnNameToIdx.put(columnNames[j], j);
        }

    }

    public ColumnMajorOrderDataset(final int[] data, final int rows, final int columns) {
        this(intToDouble(data), createNames("row", rows), createNames("C.", columns));
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getColumnIndex(String columnname) {
        Integer idx = columnNameToIdx.get(columnname);
        // An unknown name yields -1 rather than null.
        return idx != null ? idx  : -1;
    }

    public Object getColumnMetadata(int columnIndex, String name) {
        return null;
    }

    public int getColumnMetadataCount() {
        return 0;
    }

    public String getColumnMetadataName(int series) {
        return null;
    }

    public String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getRowIndex(String rowname) {
        Integer idx = rowNameToIdx.get(rowname);
        return idx != null ? idx  : -1;
    }

    public Object getRowMetadata(int rowIndex, String name) {
        return null;
    }

    public int getRowMetadataCount() {
        return 0;
    }

    public String getRowMetadataName(int series) {
        return null;
    }

    public String getRowName(int rowIndex) {
        return rowNames[rowIndex];
    }

    public int getSeriesCount() {
        return 0;
    }

    public String getSeriesName(int series) {
        return null;
    }

    public double getValue(int rowIndex, int columnIndex) {
        // With 3 rows, cell (row 1, column 2) is at offset 1 + 2 * 3 = 7.
        int offset = rowIndex + columnIndex * rowCount;
        return data[offset];
    }

    public double getValue(int rowIndex, int columnIndex, String seriesname) {
        return 0;
    }

    /**
     * Uses the same column-major formula as getValue, with rowCount passed in so callers can index
     * an array before any dataset exists.
     */
    public static int getOffset(int rowIndex, int columnIndex, int rowCount) {
        return rowIndex + columnIndex * rowCount;
    }

    private static String[] createNames(final String prefix, int size) {
        String[] names = new String[size];
        for (int i = 0; i < size; i++) {
            names[i] = prefix+(i+1);
        }
        return names;
    }

    private static double[] intToDouble(final int[] array) {
        double[] ret = new double[array.length];
        for (int i = 0; i < array.length; i++) {
            ret[i] = array[i];
        }
        return ret;

    }

}
