package org.tornenex.heatmap;

import java.awt.Color;
import java.awt.Graphics2D;

import org.tornenex.matrix.DoubleList;

/**
 * Draws a list of values as a small line plot filling a box of the set size, from the lowest
 * value at the bottom to the highest at the top. Missing values break the line.
 */
public class MiniProfilePlot {
    private int width;
    private int height;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void draw(Graphics2D g, DoubleList values, Color color) {
        int size = values.size();
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < size; i++) {
            double v = values.get(i);
            if (!Double.isNaN(v)) {
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        if (size == 0 || min > max) {
            return;
        }
        double range = max > min ? max - min : 1;
        Color oldColor = g.getColor();
        g.setColor(color);
        int lastX = -1;
        int lastY = -1;
        for (int i = 0; i < size; i++) {
            double v = values.get(i);
            if (Double.isNaN(v)) {
                lastX = -1;
                continue;
            }
            int x = size == 1 ? width / 2 : (int) Math.round(i * (width - 1) / (double) (size - 1));
            int y = (int) Math.round((height - 1) * (1 - (v - min) / range));
            if (lastX >= 0) {
                g.drawLine(lastX, lastY, x, y);
            } else {
                g.drawLine(x, y, x, y);
            }
            lastX = x;
            lastY = y;
        }
        g.setColor(oldColor);
    }
}
