/*
 * Holds the state shared by color schemes: the value range (min, mean, max), the color array, the
 * missing-value color, the dataset, and the relative and standard-deviation flags. Each setter
 * notifies change listeners. Subclasses supply getColor and getLegend. In relative mode without
 * standard-deviation scaling, the range getters report a fixed -3, 0, 3 whatever the stored fields
 * hold.
 */
package org.tornenex.heatmap;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

import org.tornenex.gui.ChangeListenerSupport;
import org.tornenex.matrix.Dataset;

public abstract class AbstractColorScheme implements ColorScheme {
    protected double min = 0;
    protected double max = 0;
    protected double mean = 0;
    /**
     * -1 means no row is cached. It is reset whenever the dataset or the standard-deviation mode
     * changes.
     */
    protected int cachedRow = -1;
    protected Color[] colors;
    protected boolean relative;
    protected Dataset dataset;
    protected ChangeListenerSupport changeListenerSupport = new ChangeListenerSupport();
    protected Color missingColor = Color.DARK_GRAY;
    protected boolean scaleBasedOnStdev;

    public void addChangeListener(ChangeListener l) {
        changeListenerSupport.addChangeListener(l);
    }

    public abstract Color getColor(int row, int col);

    public Color[] getColors() {
        return colors;
    }

    /**
     * Switching the mode in either direction overwrites the stored range with -3, 0, 3.
     */
    public void setScaleBasedOnStdevFromRowMean(boolean scaleBasedOnStdev) {
        this.scaleBasedOnStdev = scaleBasedOnStdev;
        this.cachedRow = -1;
        this.max = 3;
        this.min = -3;
        this.mean = 0;

        changeListenerSupport.fireStateChanged(this);
    }

    public boolean isScaleBasedOnStdevFromRowMean() {
        return scaleBasedOnStdev;
    }

    public abstract JComponent getLegend();

    public double getMax() {
        // For example, with relative true and scaleBasedOnStdev false this returns 3 even after
        // setMax(10). With stdev scaling on, the stored max is returned.
        return (!scaleBasedOnStdev && relative) ? 3 : max;
    }

    public double getMean() {
        return (!scaleBasedOnStdev && relative) ? 0 : mean;
    }

    public double getMin() {
        return (!scaleBasedOnStdev && relative) ? -3 : min;
    }

    public boolean isGradientColorMap() {
        return false;
    }

    public Color getMissingColor() {
        return missingColor;
    }

    public void setMissingColor(Color c) {
        this.missingColor = c;
        changeListenerSupport.fireStateChanged(this);
    }

    public boolean isRelative() {
        return relative;
    }

    public void removeChangeListener(ChangeListener l) {
        changeListenerSupport.removeChangeListener(l);
    }

    public void setColors(Color[] colors) {
        this.colors = colors;
        changeListenerSupport.fireStateChanged(this);
    }

    public void setDataset(Dataset dataset) {
        this.dataset = dataset;
        cachedRow = -1;

        changeListenerSupport.fireStateChanged(this);
    }

    public void setMax(double max) {
        this.max = max;
        changeListenerSupport.fireStateChanged(this);
    }

    public void setMean(double mean) {
        this.mean = mean;
        changeListenerSupport.fireStateChanged(this);
    }

    public void setMin(double min) {
        this.min = min;
        changeListenerSupport.fireStateChanged(this);
    }

    public void setRelative(boolean relative) {
        this.relative = relative;

        // Turning relative off also clears standard-deviation scaling; turning it on leaves that
        // flag as it was.
        if (!relative) {
            this.scaleBasedOnStdev = false;
        }

        changeListenerSupport.fireStateChanged(this);
    }

    public static final String SIGMA = "\u03C3";
}
