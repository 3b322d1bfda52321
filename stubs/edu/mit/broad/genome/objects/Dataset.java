// Stand-in for the dataset interface of a genomics library that no registry serves.
package edu.mit.broad.genome.objects;

/**
 * A named matrix with row (feature) and column (sample) names.
 */
public interface Dataset {

    String getName();

    int getNumRow();

    int getNumCol();

    String getRowName(int row);

    String getColumnName(int column);

    /**
     * -1 when there is no such row.
     */
    int getRowIndex(String name);

    int getColumnIndex(String name);

    double getElement(int row, int column);
}
