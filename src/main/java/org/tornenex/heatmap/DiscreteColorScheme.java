package org.tornenex.heatmap;

import java.awt.Color;

import javax.swing.JComponent;

import org.tornenex.matrix.Dataset;

/**
 * Colors each value by the band of the range it falls in: the range from minimum to maximum is cut
 * into as many equal bands as there are colors, the lower half of the bands below the mean and
 * the upper half above it. Missing values take the missing color.
 */
public class DiscreteColorScheme extends AbstractColorScheme {

    /**
     * Mean and standard deviation of the cached row.
     */
    private double[] rowStats = new double[2];

    /**
     * Ten bands from blue through white to red.
     */
    public DiscreteColorScheme() {
        Color[] ends = {Color.BLUE, Color.WHITE, Color.RED};
        colors = new Color[10];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = GradientColorScheme.colorAt(ends, (i + 0.5) / colors.length, true);
        }
    }

    public Color getColor(int row, int column) {
        double fraction = GradientColorScheme.fraction(this, rowStats, row, column);
        return Double.isNaN(fraction) ? missingColor : GradientColorScheme.colorAt(colors, fraction, false);
    }

    public JComponent getLegend() {
        return GradientColorScheme.createLegend(this, false);
    }

    /**
     * Without row scaling, the range is set to the dataset's minimum, mean and maximum.
     */
    @Override
    public void setDataset(Dataset dataset) {
        GradientColorScheme.setRange(this, dataset);
        super.setDataset(dataset);
    }
}
