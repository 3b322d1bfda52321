package org.tornenex.matrix;

/**
 * Presents one row of a dataset as a list. setIndex moves the view to another row. When built
 * with column indices, the list holds only those columns, in that order.
 */
public class DatasetRowView extends AbstractDatasetView {

    public DatasetRowView(Dataset dataset) {
        super(dataset);
    }

    public DatasetRowView(Dataset dataset, int[] columnIndices) {
        super(dataset, columnIndices);
    }

    public double get(int index) {
        return dataset.getValue(this.index, indices == null ? index : indices[index]);
    }

    public int getIndex() {
        return index;
    }

    public String getName(int index) {
        return dataset.getColumnName(indices == null ? index : indices[index]);
    }

    /**
     * The number of columns in the whole dataset, whatever the column indices.
     */
    public int getTotalSize() {
        return dataset.getColumnCount();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int size() {
        return indices == null ? dataset.getColumnCount() : indices.length;
    }
}
