// Stand-in for the data model of a parallel-coordinates library that no registry serves.
package org.mediavirus.parvis.model;

import javax.swing.event.ChangeListener;

/**
 * Records of values, one value per dimension, as ParallelDisplay draws them.
 */
public interface ParallelSpaceModel {

    public int getNumDimensions();

    public int getNumRecords();

    public double getMaxValue(int dimension);

    public double getMinValue(int dimension);

    public double getValue(int record, int dimension);

    public String getAxisLabel(int dimension);

    public String getRecordLabel(int num);

    public void addChangeListener(ChangeListener l);

    public void removeChangeListener(ChangeListener l);
}
