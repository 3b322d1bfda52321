package org.tornenex.marker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tornenex.gui.parameters.AlgorithmInputDialog;
import org.tornenex.heatmap.Gui;
import org.tornenex.heatmap.HeatMapPanel;
import org.tornenex.matrix.DefaultDataset;

public class shRNAFeatureSelectionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The RIGER dialog filled in as a user would: two comparisons added and the first, left empty,
     * deleted; the other chooses samples a1, a2 against b1, b2 by name, compared by t-test. On OK
     * the shRNA that is high in class A scores above zero and the one high in class B below, each
     * sample keeps its class, and the run folder of the output directory holds the scores, the
     * comparisons and the parameters.
     */
    @Test
    public void scoresClassAAgainstClassB() throws Exception {
        final DefaultDataset dataset = new DefaultDataset(new double[][] {{5, 6, 1, 2, 0}, {1, 1.5, 4, 5, 0}},
                new String[] {"shA", "shB"}, new String[] {"a1", "a2", "b1", "b2", "c"});
        final shRNAFeatureSelection[] featureSelection = new shRNAFeatureSelection[1];
        final AlgorithmInputDialog dialog = new AlgorithmInputDialog(null, "RIGER", "") {
            // The feature selection step as RigerAnalysis runs it.
            public void execute() {
                try {
                    featureSelection[0].execute(dataset, featureSelection[0].getInputParameters());
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        };
        featureSelection[0] = new shRNAFeatureSelection(new HeatMapPanel(dataset, null, null).getModel(), dialog);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dialog.showInputDialog();
            }
        });
        final Window riger = Gui.waitForWindow("RIGER");
        addComparison(riger, false);
        addComparison(riger, true);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Gui.find(riger, AbstractButton.class, "Delete").doClick();
                Gui.find(riger, AbstractButton.class, "t-test").setSelected(true);
                Gui.find(riger, JTextField.class, null).setText(folder.getRoot().getPath());
            }
        });
        Gui.click(Gui.find(riger, AbstractButton.class, "OK"));
        while (riger.isShowing()) {
            Thread.sleep(50);
        }

        DefaultDataset result = featureSelection[0].getResultDataset();
        assertEquals(1, result.getColumnCount());
        assertEquals("Category A vs. Category B", result.getColumnName(0));
        assertTrue(result.getValue(0, 0) > 3);
        assertTrue(result.getValue(1, 0) < -3);
        assertArrayEquals(new String[] {"a1", "a2", "b1", "b2", "c"}, featureSelection[0].getSampleInfoFileColumnNames());
        assertArrayEquals(new String[] {"Category B"}, featureSelection[0].getSampleInfoMatrix()[3]);
        assertArrayEquals(new String[] {null}, featureSelection[0].getSampleInfoMatrix()[4]);
        File runDir = folder.getRoot().listFiles()[0];
        String[] files = runDir.list();
        Arrays.sort(files);
        assertArrayEquals(new String[] {"comparisons.xls", "parameters.txt", "shRNA_scores.gct"}, files);
        assertTrue(Files.readAllLines(new File(runDir, "parameters.txt").toPath()).contains("Metric: t-test"));
        assertEquals(Arrays.asList("Name\tComparison 1", "a1\tCategory A", "a2\tCategory A", "b1\tCategory B", "b2\tCategory B", "c\t"),
                Files.readAllLines(new File(runDir, "comparisons.xls").toPath()));
    }

    /**
     * Presses Add Comparison and closes the chooser that it opens, after choosing a1, a2 against
     * b1, b2 when asked.
     */
    private static void addComparison(Window riger, final boolean choose) throws Exception {
        Gui.click(Gui.find(riger, AbstractButton.class, "Add Comparison"));
        final Window chooser = Gui.waitForWindow("Choose Comparison");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Container byName = (Container) Gui.find(chooser, JTabbedPane.class, null).getComponentAt(1);
                List<JList> lists = Gui.findAll(byName, JList.class);
                if (choose) {
                    lists.get(0).setSelectionInterval(0, 1);
                    lists.get(1).setSelectionInterval(2, 3);
                }
                Gui.find(chooser, AbstractButton.class, "OK").doClick();
            }
        });
    }
}
