// Stand-in for the text table of a genomics library that no registry serves.
package edu.mit.broad.genome.objects;

import edu.mit.broad.genome.math.StringMatrix;

/**
 * A named table of text cells with row and column names.
 */
public class StringDataframe {

    private final StringMatrix matrix;
    private final String[] rowNames;
    private final String[] columnNames;

    /**
     * @param shared true keeps the given matrix and names rather than copies; the callers pass
     *               true and don't change them afterwards
     */
    public StringDataframe(String name, StringMatrix matrix, String[] rowNames, String[] columnNames, boolean shared) {
        this.matrix = matrix;
        this.rowNames = rowNames;
        this.columnNames = columnNames;
    }

    public int getNumRow() {
        return rowNames.length;
    }

    public int getNumCol() {
        return columnNames.length;
    }

    public String getRowName(int row) {
        return rowNames[row];
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    public String getElement(int row, int column) {
        return matrix.getElement(row, column);
    }
}
