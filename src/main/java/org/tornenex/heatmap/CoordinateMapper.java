package org.tornenex.heatmap;

/**
 * Converts between pixel positions and row and column indices of the heat map.
 */
public interface CoordinateMapper {

    public int getXPixPerUnit();

    public int getYPixPerUnit();

    public void setXPixPerUnit(int columnSize);

    public void setYPixPerUnit(int rowSize);

    public int pixToX(int x);

    public int pixToY(int y);

    public int xToPix(int x);

    public int yToPix(int y);

    public int getRowOffset();

    public void setRowOffset(int rowOffset);

    public int getColumnOffset();

    public void setColumnOffset(int columnOffset);
}
