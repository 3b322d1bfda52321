/*
 * Adapts a Dataset to the parallel-coordinates model: each column is a dimension (axis) and each
 * row is a record (a line). Values, axis labels and record labels are read straight from the
 * dataset on each call, so nothing is cached except the per-column value label tables. Axis bounds
 * are computed by scanning the column and skipping NaN values.
 */
package org.tornenex.heatmap.visualization;

import java.util.Hashtable;

import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import org.tornenex.matrix.Dataset;
import org.mediavirus.parvis.model.ParallelSpaceModel;

public class DatasetParallelSpaceModel implements ParallelSpaceModel {

    protected Dataset dataset;
    /**
     * One table per column. All start null and nothing here fills them, so getValueLabel returns
     * null unless a subclass sets entries.
     */
    protected java.util.Hashtable[] valueLabels;
    protected EventListenerList listeners = new EventListenerList();

    public DatasetParallelSpaceModel(Dataset dataset) {
        this.dataset = dataset;
        this.valueLabels = new Hashtable[dataset.getColumnCount()];
        for (int i = 0; i < dataset.getColumnCount(); i++) this.valueLabels[i] = null; // default: no labels
    }

    public int getNumDimensions() {
        return dataset.getColumnCount();
    }

    public int getNumRecords() {
        return dataset.getRowCount();
    }

    /**
     * An empty dataset returns -Double.MAX_VALUE. Missing (NaN) values are skipped.
     */
    public double getMaxValue(int dimension) {
        double max = -Double.MAX_VALUE;
        int rows = dataset.getRowCount();
        for (int i = 0; i < rows; i++) {
            double value = dataset.getValue(i, dimension);
            if (!Double.isNaN(value)) {
                // For the column values 3, NaN, 7, max goes from -MAX_VALUE to 3, skips the NaN,
                // then ends at 7. A column of only NaN returns -Double.MAX_VALUE, like an empty
                // one.
                max = Math.max(max, value);
            }
        }
        return max;
    }

    public double getMinValue(int dimension) {
        // An empty dataset returns Double.MAX_VALUE. Missing (NaN) values are skipped.
        double min = Double.MAX_VALUE;
        int rows = dataset.getRowCount();
        for (int i = 0; i < rows; i++) {
            double value = dataset.getValue(i, dimension);
            if (!Double.isNaN(value)) {
                min = Math.min(min, value);
            }
        }
        return min;
    }

    public double getValue(int record, int dimension) {
        return dataset.getValue(record, dimension);
    }

    public String getAxisLabel(int dimension) {
        return dataset.getColumnName(dimension);
    }


    public Hashtable getValueLabels(int dimension) {
        return valueLabels[dimension];
    }

    public String getValueLabel(int dimension, double value) {
        // Labels are looked up by a Float key, so a table must use Float keys to match. A value
        // that is not exact as a float is rounded by the conversion before the lookup.
        if (valueLabels[dimension] != null)
            return (String) valueLabels[dimension].get(new Float(value));

        return null;
    }

    /**
     * Returns a new array of one value per column, in column order. NaN values are kept.
     */
    public double[] getValues(int recordnum) {

        double[] row = new double[dataset.getColumnCount()];
        int cols = dataset.getColumnCount();
        for (int i = 0; i < cols; i++) {
            row[i] = dataset.getValue(recordnum, i);

        }
        return row;
    }

    /**
     * Listeners are stored by ChangeListener type so they can be removed by the same key.
     */
    public void addChangeListener(javax.swing.event.ChangeListener l) {
        listeners.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        listeners.remove(ChangeListener.class, l);
    }

    public String getRecordLabel(int num) {
        return dataset.getRowName(num);

    }
}
