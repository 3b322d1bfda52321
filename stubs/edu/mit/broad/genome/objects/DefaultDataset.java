// Stand-in for the dataset of a genomics library that no registry serves.
package edu.mit.broad.genome.objects;

import edu.mit.broad.genome.math.Matrix;

import java.util.Arrays;
import java.util.List;

/**
 * A dataset over a matrix, with its row and column names and an optional annotation.
 */
public class DefaultDataset implements Dataset {

    private final String name;
    private final Matrix matrix;
    private final List<String> rowNames;
    private final List<String> columnNames;

    /**
     * @param shared true keeps the given matrix rather than a copy; the callers pass true and
     *               don't change it afterwards
     */
    public DefaultDataset(String name, Matrix matrix, String[] rowNames, String[] columnNames, boolean shared) {
        this(name, matrix, Arrays.asList(rowNames), Arrays.asList(columnNames), shared, null);
    }

    public DefaultDataset(String name, Matrix matrix, List<String> rowNames, List<String> columnNames, boolean shared,
                          AnnotImpl annot) {
        this.name = name;
        this.matrix = matrix;
        this.rowNames = rowNames;
        this.columnNames = columnNames;
    }

    public String getName() {
        return name;
    }

    public int getNumRow() {
        return rowNames.size();
    }

    public int getNumCol() {
        return columnNames.size();
    }

    public String getRowName(int row) {
        return rowNames.get(row);
    }

    public String getColumnName(int column) {
        return columnNames.get(column);
    }

    public int getRowIndex(String name) {
        return rowNames.indexOf(name);
    }

    public int getColumnIndex(String name) {
        return columnNames.indexOf(name);
    }

    public double getElement(int row, int column) {
        return matrix.getElement(row, column);
    }
}
