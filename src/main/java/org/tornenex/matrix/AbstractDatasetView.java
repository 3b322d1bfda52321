/*
 * Base for DoubleList views onto a Dataset. It holds the dataset, a current index and an optional
 * index array for subclasses, and leaves element access, size and index handling abstract.
 */
package org.tornenex.matrix;

public abstract class AbstractDatasetView implements DoubleList {

    protected Dataset dataset;
    protected int index;
    /**
     * Stays null unless the constructor that takes an index array is used.
     */
    protected int[] indices;

    public AbstractDatasetView() {
    }


    public AbstractDatasetView(Dataset dataset) {
        this.dataset = dataset;

    }

    public AbstractDatasetView(Dataset dataset, int[] indices) {
        this.dataset = dataset;
        this.indices = indices;
    }

    public abstract double get(int index);

    public Dataset getDataset() {
        return dataset;
    }

    public abstract int getIndex();

    public abstract String getName(int index);

    public abstract int getTotalSize();

    /**
     * Writes throw, so a view is read-only unless a subclass overrides set.
     */
    public void set(final int index, final double value) {
        throw new UnsupportedOperationException();
    }

    public void setDataset(Dataset dataset) {
        this.dataset = dataset;
    }

    public abstract void setIndex(int index);

    public abstract int size();
}
