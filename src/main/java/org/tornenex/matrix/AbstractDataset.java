/*
 * Base Dataset in which subclasses supply the dimensions, names, index lookups and the two-index
 * value accessor. Metadata and series queries report nothing: counts are 0 and names are null. All
 * five setters throw UnsupportedOperationException, so a dataset is read-only until a subclass
 * overrides them.
 */
package org.tornenex.matrix;

public abstract class AbstractDataset implements Dataset {

    public AbstractDataset(){}

    public abstract int getColumnCount();

    public abstract String getColumnName(int columnIndex);

    public abstract int getRowCount();

    public abstract int getColumnIndex(String columnName);

    public abstract int getRowIndex(String rowName);

    public abstract String getRowName(int rowIndex);

    public abstract double getValue(int rowIndex, int columnIndex);

    /**
     * Returns null for every column and name, so callers must handle null for metadata that is
     * absent.
     */
    public Object getColumnMetadata(int columnIndex, String name) {
        return null;
    }

    public int getColumnMetadataCount() {
        return 0;
    }

    public String getColumnMetadataName(int series) {
        return null;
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

    /**
     * A count of zero means the series name and series value lookups below have no data behind
     * them.
     */
    public int getSeriesCount() {
        return 0;
    }

    public String getSeriesName(int series) {
        return null;
    }

    /**
     * Returns -1 whatever the arguments are; a subclass that holds series data must override this.
     */
    public double getValue(int rowIndex, int columnIndex, String seriesname) {
        return -1;
    }

    public void setColumnMetadata(int columnIndex, String name, Object value) {
        throw new UnsupportedOperationException();
    }

    public void setColumnName(int columnIndex, String name) {
        throw new UnsupportedOperationException();
    }

    public void setRowMetadata(int rowIndex, String name, Object value) {
        throw new UnsupportedOperationException();
    }

    public void setRowName(int rowIndex, String name) {
        throw new UnsupportedOperationException();
    }

    /**
     * Every write throws, so a subclass that changes values must override each setter it needs.
     */
    public void setValue(int rowIndex, int columnIndex, double value) {
        throw new UnsupportedOperationException();
    }
}
