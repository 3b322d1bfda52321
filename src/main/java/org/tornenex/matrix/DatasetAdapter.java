/*
 * Wraps another Dataset and forwards each query to it unchanged. Subclasses can override chosen
 * methods while the rest keep delegating through the protected field. Nothing is cached, so each
 * call reflects the wrapped dataset's current state.
 */
package org.tornenex.matrix;

public class DatasetAdapter implements Dataset {

    /**
     * A null here makes every forwarding call fail with a NullPointerException.
     */
    protected Dataset dataset;

    public DatasetAdapter(Dataset dataset){
        // The reference is stored as given, with no copy, so later changes to the wrapped dataset
        // show through this adapter.
        this.dataset = dataset;
    }

    public int getColumnCount() {
        return dataset.getColumnCount();
    }

    public int getColumnIndex(String columnname) {
        return dataset.getColumnIndex(columnname);
    }

    public Object getColumnMetadata(int columnIndex, String name) {
        return dataset.getColumnMetadata(columnIndex, name);
    }

    public int getColumnMetadataCount() {
        return dataset.getColumnMetadataCount();
    }

    public String getColumnMetadataName(int series) {
        return dataset.getColumnMetadataName(series);
    }

    public String getColumnName(int columnIndex) {
        return dataset.getColumnName(columnIndex);
    }

    public int getRowCount() {
        return dataset.getRowCount();
    }

    public int getRowIndex(String rowname) {
        return dataset.getRowIndex(rowname);
    }

    public Object getRowMetadata(int rowIndex, String name) {
        return dataset.getRowMetadata(rowIndex, name);
    }

    public int getRowMetadataCount() {
        return dataset.getRowMetadataCount();
    }

    public String getRowMetadataName(int series) {
        return dataset.getRowMetadataName(series);
    }

    public String getRowName(int rowIndex) {
        return dataset.getRowName(rowIndex);
    }

    public int getSeriesCount() {
        return dataset.getSeriesCount();
    }

    public String getSeriesName(int series) {
        return dataset.getSeriesName(series);
    }

    public double getValue(int rowIndex, int columnIndex, String seriesname) {
        return dataset.getValue(rowIndex, columnIndex, seriesname);
    }

    /**
     * Row and column indices pass through unchanged, so numbering matches the wrapped dataset.
     */
    public double getValue(int rowIndex, int columnIndex) {
        return dataset.getValue(rowIndex, columnIndex);
    }

    /**
     * Returns the wrapped instance, letting callers reach it without any overrides a subclass
     * adds.
     */
    public Dataset getDataset(){
        return dataset;
    }

}
