/*
 * Converts between cell indices and pixel positions for a grid whose cells are columnSize wide and
 * rowSize high. Row and column offsets, counted in cells, shift the grid. The size setters must
 * supply nonzero sizes before pixToX or pixToY is called, because both divide by them.
 */
package org.tornenex.heatmap;

public class DefaultCoordinateMapper implements CoordinateMapper {

    private int rowSize;
    private int columnSize;
    private int rowOffset;
    private int columnOffset;

    public DefaultCoordinateMapper() {
    }

    public DefaultCoordinateMapper(int columnSize, int rowSize) {
        this.columnSize = columnSize;
        this.rowSize = rowSize;
    }

    public int getXPixPerUnit() {
        return this.columnSize;
    }

    public int getYPixPerUnit() {
        return this.rowSize;
    }

    public int pixToX(int x) {
        // For example, with columnSize 10 and columnOffset 2, pixel 25 gives (25 + 20) / 10 = 4.
        // xToPix(4) gives 40 - 20 = 20, the left edge of that cell.
        return (x + this.columnOffset * this.columnSize) / this.columnSize;
    }

    public int pixToY(int y) {
        return (y + this.rowOffset * this.rowSize) / this.rowSize;
    }

    public void setXPixPerUnit(int columnSize) {
        this.columnSize = columnSize;
    }

    public void setYPixPerUnit(int rowSize) {
        this.rowSize = rowSize;
    }

    public int xToPix(int x) {
        return (this.columnSize * x) - (this.columnSize * this.columnOffset);
    }

    public int yToPix(int y) {
        return (this.rowSize * y) - (this.rowOffset * this.rowSize);
    }

    public int getRowOffset() {
        return this.rowOffset;
    }

    public void setRowOffset(int rowOffset) {
        this.rowOffset = rowOffset;
    }

    public int getColumnOffset() {
        return this.columnOffset;
    }

    public void setColumnOffset(int columnOffset) {
        this.columnOffset = columnOffset;
    }
}
