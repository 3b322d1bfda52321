package org.tornenex.heatmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.Test;
import org.tornenex.matrix.DefaultDataset;

/**
 * The schemes DefaultColorScheme.getInstance gives the heat map, colouring a small dataset.
 */
public class ColorSchemeTest {

    private static DefaultDataset dataset() {
        return new DefaultDataset(new double[][]{{-2, 0, 2, Double.NaN}, {10, 20, 30, 40}},
                new String[]{"r1", "r2"}, new String[]{"c1", "c2", "c3", "c4"});
    }

    @Test
    public void gradientSpansTheDataRange() {
        ColorScheme cs = DefaultColorScheme.getInstance(false, true, false);
        cs.setDataset(dataset());
        assertTrue(cs.isGradientColorMap());
        assertEquals(-2, cs.getMin(), 0);
        assertEquals(40, cs.getMax(), 0);
        assertEquals(Color.BLUE, cs.getColor(0, 0));
        assertEquals(Color.RED, cs.getColor(1, 3));
        assertEquals(Color.DARK_GRAY, cs.getColor(0, 3));

        // Halfway between the mean and the maximum: halfway between white and red.
        cs.setMean(0);
        cs.setMax(4);
        assertEquals(new Color(255, 128, 128), cs.getColor(0, 2));
        cs.setMissingColor(Color.YELLOW);
        assertEquals(Color.YELLOW, cs.getColor(0, 3));
    }

    @Test
    public void discreteBandsAndRelativeRows() {
        ColorScheme cs = DefaultColorScheme.getInstance(false, false, false);
        cs.setDataset(dataset());
        assertFalse(cs.isGradientColorMap());
        Color[] colors = cs.getColors();
        assertEquals(colors[0], cs.getColor(0, 0));
        assertEquals(colors[colors.length - 1], cs.getColor(1, 3));
        assertEquals(Color.DARK_GRAY, cs.getColor(0, 3));

        // Relative to each row: every row's mean is white and its values a standard deviation
        // away are a third of the way to the ends of the fixed -3 to 3 range.
        ColorScheme relative = DefaultColorScheme.getInstance(true, true, false);
        relative.setDataset(dataset());
        assertEquals(Color.WHITE, relative.getColor(0, 1));
        assertEquals(new Color(255, 170, 170), relative.getColor(0, 2));
        assertEquals(Color.DARK_GRAY, relative.getColor(0, 3));
    }
}
