/*
 * Wraps an XYDataset and, once given an index array, exposes only the listed items, in the listed
 * order, for every series. Without an array it passes every call through unchanged. Listener,
 * group and series calls always go to the wrapped dataset, so change events come from it.
 */
package org.tornenex.table.filter;

import org.jfree.data.DomainOrder;
import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.general.DatasetGroup;
import org.jfree.data.xy.XYDataset;

/**
 * The dataset that determines which datapoints in the view will be drawn
 *
 */
public class FilteredXYDataset implements XYDataset {

    private XYDataset dataset;
    private int[] itemIndices;

    public FilteredXYDataset(XYDataset dataset) {
        this.dataset = dataset;
    }

    public void addChangeListener(DatasetChangeListener listener) {
        dataset.addChangeListener(listener);
    }

    public DomainOrder getDomainOrder() {
        return dataset.getDomainOrder();
    }

    public DatasetGroup getGroup() {
        return dataset.getGroup();
    }

    public int getItemCount(int series) {
        // With indices set, every series reports the same count, the array length, whatever its
        // own item count.
        return itemIndices != null ? itemIndices.length : dataset.getItemCount(series);
    }

    public int getSeriesCount() {
        return dataset.getSeriesCount();
    }

    public Comparable getSeriesKey(int series) {
        return dataset.getSeriesKey(series);
    }

    public Number getX(int series, int item) {
        // Item positions are mapped through the array: indices [4, 9] make item 1 of any series
        // read item 9 of the wrapped dataset.
        return itemIndices != null ? dataset.getX(series, itemIndices[item]) : dataset.getX(series, item);
    }

    public double getXValue(int series, int item) {
        return itemIndices != null ? dataset.getXValue(series, itemIndices[item]) : dataset.getXValue(series, item);
    }

    public Number getY(int series, int item) {
        return itemIndices != null ? dataset.getY(series, itemIndices[item]) : dataset.getY(series, item);
    }

    public double getYValue(int series, int item) {
        return itemIndices != null ? dataset.getYValue(series, itemIndices[item]) : dataset.getYValue(series, item);
    }

    public int indexOf(Comparable comparable) {
        return dataset.indexOf(comparable);
    }

    public void removeChangeListener(DatasetChangeListener listener) {
        dataset.removeChangeListener(listener);
    }

    public void setGroup(DatasetGroup group) {
        dataset.setGroup(group);
    }

    /**
     * Sets the indices of the datapoints to show in the chart, or null to show all
     */
    public void setItemIndices(int[] indices){
        // The array is kept as given, and no change event is fired here.
        this.itemIndices = indices;
    }

}
