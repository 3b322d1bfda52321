package org.tornenex.matrix;

/**
 * An indexed list of double values, usually a view on one row or column of a dataset.
 */
public interface DoubleList {

    public double get(int index);

    public void set(int index, double value);

    public int size();
}
