/*
 * Stores a dense matrix of doubles indexed [row][column], along with row and column name arrays.
 * Two hash maps from name to index are kept in step with those arrays, so lookups by name need no
 * scan. Metadata is kept per name as an array with one slot per row or column, created on first
 * write. The row and column counts come from the lengths of the name arrays, so the data array
 * must match them in size.
 */
package org.tornenex.matrix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A dataset held in a rows-by-columns array, with row and column names and named row and column
 * metadata (such as "description"). Values, names and metadata can be set.
 */
public class DefaultDataset extends AbstractDataset {

    private double[][] data;
    private String[] rowNames;
    private String[] columnNames;
    /**
     * Maps each non-null row name to its index; when names repeat, the later index wins because
     * put overwrites.
     */
    private Map<String, Integer> rowNameToIndex = new HashMap<String, Integer>();
    private Map<String, Integer> columnNameToIndex = new HashMap<String, Integer>();
    /**
     * Maps a metadata name to one value per row. The LinkedHashMap keeps names in first-write
     * order, and getRowMetadataName numbers them from 0 in that order.
     */
    private Map<String, Object[]> rowMetadata = new LinkedHashMap<String, Object[]>();
    private Map<String, Object[]> columnMetadata = new LinkedHashMap<String, Object[]>();

    /**
     * Creates a dataset of zeros with no names; set them with setRowName and setColumnName.
     */
    public DefaultDataset(int rows, int columns) {
        // Java fills new arrays with 0.0 and null, so every value starts at zero and the
        // constructor below maps no names.
        this(new double[rows][columns], new String[rows], new String[columns]);
    }

    /**
     * The array is kept as given, not copied, and is indexed [row][column].
     */
    public DefaultDataset(double[][] data, String[] rowNames, String[] columnNames) {
        this.data = data;
        this.rowNames = rowNames;
        this.columnNames = columnNames;
        // Each non-null name gets its index. For example, rows {"a", null, "a"} leave only a→2 in
        // the map.
        for (int i = 0; i < rowNames.length; i++) {
            if (rowNames[i] != null) {
                rowNameToIndex.put(rowNames[i], i);
            }
        }
        for (int j = 0; j < columnNames.length; j++) {
            if (columnNames[j] != null) {
                columnNameToIndex.put(columnNames[j], j);
            }
        }
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }

    public int getRowCount() {
        return rowNames.length;
    }

    public int getColumnIndex(String columnName) {
        Integer index = columnNameToIndex.get(columnName);
        // A miss gives a null Integer, which the ternary turns into -1 instead of unboxing it.
        return index != null ? index : -1;
    }

    public int getRowIndex(String rowName) {
        Integer index = rowNameToIndex.get(rowName);
        return index != null ? index : -1;
    }

    public String getRowName(int rowIndex) {
        return rowNames[rowIndex];
    }

    public double getValue(int rowIndex, int columnIndex) {
        return data[rowIndex][columnIndex];
    }

    @Override
    public void setValue(int rowIndex, int columnIndex, double value) {
        data[rowIndex][columnIndex] = value;
    }

    @Override
    public void setRowName(int rowIndex, String name) {
        // The old name's entry goes first so lookups by it stop finding this row. The new name
        // then maps here, replacing any other row's entry for that name.
        rowNameToIndex.remove(rowNames[rowIndex]);
        rowNames[rowIndex] = name;
        rowNameToIndex.put(name, rowIndex);
    }

    @Override
    public void setColumnName(int columnIndex, String name) {
        columnNameToIndex.remove(columnNames[columnIndex]);
        columnNames[columnIndex] = name;
        columnNameToIndex.put(name, columnIndex);
    }

    @Override
    public Object getRowMetadata(int rowIndex, String name) {
        Object[] values = rowMetadata.get(name);
        // An unknown metadata name gives null; a known name gives its slot, which is null until
        // set.
        return values != null ? values[rowIndex] : null;
    }

    @Override
    public int getRowMetadataCount() {
        return rowMetadata.size();
    }

    @Override
    public String getRowMetadataName(int series) {
        // Copies the key set into a list on each call so it can be indexed, in the order the names
        // were first written.
        return new ArrayList<String>(rowMetadata.keySet()).get(series);
    }

    @Override
    public void setRowMetadata(int rowIndex, String name, Object value) {
        Object[] values = rowMetadata.get(name);
        if (values == null) {
            // The array is sized to the row count when the name is first written; other rows read
            // null until they are set.
            values = new Object[getRowCount()];
            rowMetadata.put(name, values);
        }
        values[rowIndex] = value;
    }

    @Override
    public Object getColumnMetadata(int columnIndex, String name) {
        Object[] values = columnMetadata.get(name);
        return values != null ? values[columnIndex] : null;
    }

    @Override
    public int getColumnMetadataCount() {
        return columnMetadata.size();
    }

    @Override
    public String getColumnMetadataName(int series) {
        return new ArrayList<String>(columnMetadata.keySet()).get(series);
    }

    @Override
    public void setColumnMetadata(int columnIndex, String name, Object value) {
        Object[] values = columnMetadata.get(name);
        if (values == null) {
            values = new Object[getColumnCount()];
            columnMetadata.put(name, values);
        }
        values[columnIndex] = value;
    }
}
