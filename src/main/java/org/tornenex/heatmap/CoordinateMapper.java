package org.tornenex.heatmap;

/**
 * Converts between pixel positions and row and column indices of the heat map.
 */
public interface CoordinateMapper {

    public void setXPixPerUnit(int columnSize);

    public void setYPixPerUnit(int rowSize);

    public int pixToX(int x);

    public int pixToY(int y);

    public int xToPix(int x);

    public int yToPix(int y);
}
