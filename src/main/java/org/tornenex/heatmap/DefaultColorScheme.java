/*
 * Wraps either a gradient or a discrete color scheme, chosen in getInstance, and forwards each
 * ColorScheme call to it. Setters other than setScaleBasedOnStdevFromRowMean also fire this
 * wrapper's own change listeners with the wrapper as source. Listeners registered here are kept
 * apart from any on the inner scheme. Equality and hash code come from the wrapped scheme.
 */
package org.tornenex.heatmap;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

import org.tornenex.gui.ChangeListenerSupport;
import org.tornenex.matrix.Dataset;

public class DefaultColorScheme implements ColorScheme {

    /**
     * Assigned only in getInstance; every forwarding method depends on it being set.
     */
    private ColorScheme colorScheme;
    private ChangeListenerSupport changeSupport = new ChangeListenerSupport();

    public void addChangeListener(ChangeListener listener) {
        this.changeSupport.addChangeListener(listener);
    }

    /**
     * Forwards the call without firing this wrapper's listeners, unlike the other setters.
     */
    public void setScaleBasedOnStdevFromRowMean(boolean scaleBasedOnStdev) {
        this.colorScheme.setScaleBasedOnStdevFromRowMean(scaleBasedOnStdev);
    }

    public boolean isScaleBasedOnStdevFromRowMean() {
        return this.colorScheme.isScaleBasedOnStdevFromRowMean();
    }

    @Override
    public boolean equals(Object obj) {

        if (obj instanceof DefaultColorScheme) {
            // Two wrappers are equal when their inner schemes are equal; an unwrapped scheme never
            // equals a wrapper.
            return colorScheme.equals(((DefaultColorScheme) obj).colorScheme);
        } else {
            return false;
        }
    }

    public Color getColor(int row, int column) {
        return colorScheme.getColor(row, column);
    }

    public Color[] getColors() {
        return colorScheme.getColors();
    }

    public JComponent getLegend() {
        return colorScheme.getLegend();
    }

    public double getMax() {
        return colorScheme.getMax();
    }

    public double getMean() {
        return colorScheme.getMean();
    }

    public double getMin() {
        return colorScheme.getMin();
    }

    @Override
    public int hashCode() {
        // Matches equals: wrappers around equal inner schemes give the same hash.
        return colorScheme.hashCode();
    }

    public boolean isGradientColorMap() {
        // Answered from the inner scheme's type instead of forwarding, so it is true when
        // getInstance built a GradientColorScheme.
        return colorScheme instanceof GradientColorScheme;
    }

    public boolean isRelative() {
        return colorScheme.isRelative();
    }

    public void removeChangeListener(ChangeListener listener) {
        changeSupport.removeChangeListener(listener);
    }

    public void setColors(Color[] colors) {
        colorScheme.setColors(colors);
        changeSupport.fireStateChanged(this);
    }

    public void setDataset(Dataset d) {
        colorScheme.setDataset(d);
        changeSupport.fireStateChanged(this);
    }

    public void setMax(double d) {
        colorScheme.setMax(d);
        changeSupport.fireStateChanged(this);
    }

    public void setMean(double d) {
        colorScheme.setMean(d);
        changeSupport.fireStateChanged(this);
    }

    public void setMin(double d) {
        colorScheme.setMin(d);
        changeSupport.fireStateChanged(this);
    }

    public void setRelative(boolean relative) {
        colorScheme.setRelative(relative);

        changeSupport.fireStateChanged(this);
    }

    public Color getMissingColor() {
        return this.colorScheme.getMissingColor();
    }

    public void setMissingColor(Color c) {
        this.colorScheme.setMissingColor(c);
        changeSupport.fireStateChanged(this);
    }

    public static ColorScheme getInstance(boolean relative, boolean continous, boolean scaleBasedOnStdevsFromMean) {

        DefaultColorScheme cs = new DefaultColorScheme();
        if (continous) {
            cs.colorScheme = new GradientColorScheme();
        } else {
            cs.colorScheme = new DiscreteColorScheme();
        }
        // The stdev flag is sent after setRelative, so it is the last of the two settings the
        // inner scheme receives.
        cs.setRelative(relative);

        cs.setScaleBasedOnStdevFromRowMean(scaleBasedOnStdevsFromMean);
        return cs;
    }

    public ColorScheme getColorScheme() {
        return colorScheme;
    }
}
