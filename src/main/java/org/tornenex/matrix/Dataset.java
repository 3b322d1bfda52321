package org.tornenex.matrix;

/**
 * A two-dimensional matrix of double values with named rows and columns. Rows and columns can
 * carry metadata by name, and a dataset can hold extra named series of values.
 */
public interface Dataset {

    public int getRowCount();

    public int getColumnCount();

    public String getRowName(int rowIndex);

    public String getColumnName(int columnIndex);

    /**
     * Returns the index of the row with the given name, or -1 when there is none.
     */
    public int getRowIndex(String rowName);

    /**
     * Returns the index of the column with the given name, or -1 when there is none.
     */
    public int getColumnIndex(String columnName);

    public double getValue(int rowIndex, int columnIndex);

    public double getValue(int rowIndex, int columnIndex, String seriesName);

    public int getSeriesCount();

    public String getSeriesName(int series);

    public Object getRowMetadata(int rowIndex, String name);

    public int getRowMetadataCount();

    public String getRowMetadataName(int series);

    public Object getColumnMetadata(int columnIndex, String name);

    public int getColumnMetadataCount();

    public String getColumnMetadataName(int series);
}
