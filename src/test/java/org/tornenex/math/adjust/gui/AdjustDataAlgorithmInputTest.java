/*
 * Runs the Adjust Data input on a 2 by 3 dataset, first with its default parameters and then with
 * rows mean-centered and columns median-centered, and checks the result against values worked by
 * hand.
 */
package org.tornenex.math.adjust.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.tornenex.gui.parameters.AlgorithmInputPanel;
import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DefaultDataset;

public class AdjustDataAlgorithmInputTest {

    @Test
    public void centersRowsThenColumnsAsChosen() {
        DefaultDataset dataset = new DefaultDataset(new double[][]{{1, 2, 6}, {3, 3, 6}},
                new String[]{"r1", "r2"}, new String[]{"c1", "c2", "c3"});
        AlgorithmInputPanel panel = new AlgorithmInputPanel();
        AdjustDataAlgorithmInput input = new AdjustDataAlgorithmInput(panel);
        // With the parameters as first built, execute returns the very same dataset object.
        assertSame(dataset, input.execute(dataset, input.getInputParameters()));

        // refilling a combo box selects its first choice
        panel.setParameterValue("Center Rows", new Object[]{"Mean"});
        panel.setParameterValue("Center Columns", new Object[]{"Median"});
        Dataset adjusted = input.execute(dataset, input.getInputParameters());
        // rows centered: {-2, -1, 3} and {-1, -1, 2}; then the column medians are subtracted
        assertEquals(-0.5, adjusted.getValue(0, 0), 1e-9);
        assertEquals(0.0, adjusted.getValue(1, 1), 1e-9);
        assertEquals(0.5, adjusted.getValue(0, 2), 1e-9);
        assertEquals("r2", adjusted.getRowName(1));
        // The input still holds its original 1, so the adjusted values live in a separate dataset,
        // which keeps the row names.
        assertEquals(1.0, dataset.getValue(0, 0), 0);
    }
}
