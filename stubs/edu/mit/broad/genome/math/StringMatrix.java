// Stand-in for the text matrix of a genomics library that no registry serves.
package edu.mit.broad.genome.math;

/**
 * A matrix of text cells, empty until set; numbers are stored as their text.
 */
public class StringMatrix {

    private final String[][] values;

    public StringMatrix(int rows, int columns) {
        values = new String[rows][columns];
        for (String[] row : values) {
            java.util.Arrays.fill(row, "");
        }
    }

    public String getElement(int row, int column) {
        return values[row][column];
    }

    public void setElement(int row, int column, String value) {
        values[row][column] = value;
    }

    public void setElement(int row, int column, int value) {
        values[row][column] = String.valueOf(value);
    }

    /**
     * Stores the value rounded to the given number of decimals.
     */
    public void setElement(int row, int column, double value, int decimals) {
        values[row][column] = Double.isNaN(value) ? "NaN"
                : new java.math.BigDecimal(value).setScale(decimals, java.math.RoundingMode.HALF_UP).toPlainString();
    }
}
