package org.tornenex.heatmap;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.tornenex.matrix.Dataset;

/**
 * Colors each value by blending the scheme's colors continuously: the minimum takes the first
 * color, the mean the middle and the maximum the last. Values beyond the range take the end
 * colors, missing values the missing color.
 */
public class GradientColorScheme extends AbstractColorScheme {

    /**
     * Mean and standard deviation of the cached row.
     */
    private double[] rowStats = new double[2];

    public GradientColorScheme() {
        colors = new Color[]{Color.BLUE, Color.WHITE, Color.RED};
    }

    public Color getColor(int row, int column) {
        double fraction = fraction(this, rowStats, row, column);
        return Double.isNaN(fraction) ? missingColor : colorAt(colors, fraction, true);
    }

    @Override
    public boolean isGradientColorMap() {
        return true;
    }

    public JComponent getLegend() {
        return createLegend(this, true);
    }

    /**
     * Without row scaling, the range is set to the dataset's minimum, mean and maximum.
     */
    @Override
    public void setDataset(Dataset dataset) {
        setRange(this, dataset);
        super.setDataset(dataset);
    }

    static void setRange(AbstractColorScheme cs, Dataset dataset) {
        if (dataset == null || cs.relative || cs.scaleBasedOnStdev) {
            return;
        }
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        double sum = 0;
        int n = 0;
        for (int i = 0, rows = dataset.getRowCount(); i < rows; i++) {
            for (int j = 0, columns = dataset.getColumnCount(); j < columns; j++) {
                double value = dataset.getValue(i, j);
                if (!Double.isNaN(value)) {
                    min = Math.min(min, value);
                    max = Math.max(max, value);
                    sum += value;
                    n++;
                }
            }
        }
        if (n > 0) {
            cs.min = min;
            cs.max = max;
            cs.mean = sum / n;
        }
    }

    /**
     * Returns where the cell's value lies in the scheme's range, from 0 at the minimum through 0.5
     * at the mean to 1 at the maximum, or NaN for a missing value. With relative or stdev
     * scaling the value is first taken in standard deviations from its row's mean; the row's mean
     * and standard deviation are kept in rowStats for the scheme's cachedRow.
     */
    static double fraction(AbstractColorScheme cs, double[] rowStats, int row, int column) {
        double value = cs.dataset.getValue(row, column);
        if (Double.isNaN(value)) {
            return Double.NaN;
        }
        if (cs.relative || cs.scaleBasedOnStdev) {
            if (cs.cachedRow != row) {
                double sum = 0;
                double sumOfSquares = 0;
                int n = 0;
                for (int j = 0, columns = cs.dataset.getColumnCount(); j < columns; j++) {
                    double v = cs.dataset.getValue(row, j);
                    if (!Double.isNaN(v)) {
                        sum += v;
                        sumOfSquares += v * v;
                        n++;
                    }
                }
                rowStats[0] = sum / n;
                rowStats[1] = n > 1 ? Math.sqrt(Math.max(0, (sumOfSquares - sum * sum / n) / (n - 1))) : 0;
                cs.cachedRow = row;
            }
            value = rowStats[1] == 0 ? 0 : (value - rowStats[0]) / rowStats[1];
        }
        double min = cs.getMin();
        double mean = cs.getMean();
        double max = cs.getMax();
        double fraction;
        if (value <= mean) {
            fraction = mean > min ? 0.5 * (value - min) / (mean - min) : 0.5;
        } else {
            fraction = max > mean ? 0.5 + 0.5 * (value - mean) / (max - mean) : 0.5;
        }
        return Math.max(0, Math.min(1, fraction));
    }

    /**
     * The color at a fraction of the range: blended between the two nearest colors, or, when not
     * blended, the color of the equal-width band the fraction falls in.
     */
    static Color colorAt(Color[] colors, double fraction, boolean blend) {
        if (!blend) {
            return colors[Math.min((int) (fraction * colors.length), colors.length - 1)];
        }
        double position = fraction * (colors.length - 1);
        int i = Math.min((int) position, colors.length - 2);
        double t = position - i;
        Color a = colors[i];
        Color b = colors[i + 1];
        return new Color((int) Math.round(a.getRed() + t * (b.getRed() - a.getRed())),
                (int) Math.round(a.getGreen() + t * (b.getGreen() - a.getGreen())),
                (int) Math.round(a.getBlue() + t * (b.getBlue() - a.getBlue())));
    }

    /**
     * A color bar labelled with the minimum, mean and maximum.
     */
    static JComponent createLegend(final AbstractColorScheme cs, final boolean blend) {
        final NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(2);
        JPanel bar = new JPanel() {
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                int x0 = 20;
                int width = getWidth() - 2 * x0;
                for (int x = 0; x < width; x++) {
                    g.setColor(colorAt(cs.getColors(), x / (double) Math.max(1, width - 1), blend));
                    g.drawLine(x0 + x, 10, x0 + x, 30);
                }
                g.setColor(Color.BLACK);
                String unit = cs.isRelative() || cs.isScaleBasedOnStdevFromRowMean() ? AbstractColorScheme.SIGMA : "";
                String[] labels = {format.format(cs.getMin()) + unit, format.format(cs.getMean()) + unit,
                        format.format(cs.getMax()) + unit};
                FontMetrics fm = g.getFontMetrics();
                for (int i = 0; i < labels.length; i++) {
                    int x = x0 + i * (width - 1) / 2;
                    g.drawLine(x, 30, x, 34);
                    g.drawString(labels[i], x - fm.stringWidth(labels[i]) / 2, 34 + fm.getAscent());
                }
            }
        };
        bar.setBackground(Color.WHITE);
        bar.setPreferredSize(new Dimension(300, 55));
        return bar;
    }
}
