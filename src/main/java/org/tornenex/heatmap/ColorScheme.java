package org.tornenex.heatmap;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

import org.tornenex.matrix.Dataset;

/**
 * Gives the color of each cell of a dataset. In relative mode, or when scaling by standard
 * deviations, a value is first expressed in standard deviations from its row's mean.
 */
public interface ColorScheme {

    public void addChangeListener(ChangeListener l);

    public Color getColor(int row, int column);

    public Color[] getColors();

    public void setColors(Color[] colors);

    public JComponent getLegend();

    public double getMin();

    public double getMean();

    public double getMax();

    public void setMin(double min);

    public void setMean(double mean);

    public void setMax(double max);

    public boolean isGradientColorMap();

    public boolean isRelative();

    public void setRelative(boolean relative);

    public boolean isScaleBasedOnStdevFromRowMean();

    public void setScaleBasedOnStdevFromRowMean(boolean scaleBasedOnStdev);

    public void setDataset(Dataset dataset);

    public Color getMissingColor();

    public void setMissingColor(Color c);
}
