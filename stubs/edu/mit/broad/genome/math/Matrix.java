// Stand-in for the numeric matrix of a genomics library that no registry serves.
package edu.mit.broad.genome.math;

/**
 * A dense matrix of numbers, zero until set.
 */
public class Matrix {

    private final double[][] values;

    public Matrix(int rows, int columns) {
        values = new double[rows][columns];
    }

    public double getElement(int row, int column) {
        return values[row][column];
    }

    public void setElement(int row, int column, double value) {
        values[row][column] = value;
    }
}
