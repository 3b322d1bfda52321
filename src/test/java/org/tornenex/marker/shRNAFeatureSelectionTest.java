package org.tornenex.marker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTabbedPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tornenex.category.DefaultCategoryModel;
import org.tornenex.gui.CategoryChooser;
import org.tornenex.gui.parameters.AlgorithmInputDialog;
import org.tornenex.heatmap.HeatMapPanel;
import org.tornenex.matrix.DefaultDataset;

public class shRNAFeatureSelectionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Samples a1, a2 against b1, b2, chosen by name and compared by t-test: the shRNA that is high
     * in class A scores above zero and the one high in class B below, each sample keeps its class,
     * and the scores are written to a run folder of the output directory.
     */
    @Test
    public void scoresClassAAgainstClassB() throws Exception {
        DefaultDataset dataset = new DefaultDataset(new double[][] {{5, 6, 1, 2, 0}, {1, 1.5, 4, 5, 0}},
                new String[] {"shA", "shB"}, new String[] {"a1", "a2", "b1", "b2", "c"});
        AlgorithmInputDialog dialog = new AlgorithmInputDialog(null, "RIGER", "") {
            public void execute() {
            }
        };
        shRNAFeatureSelection featureSelection = new shRNAFeatureSelection(new HeatMapPanel(dataset, null, null).getModel(), dialog);

        CategoryChooser chooser = new CategoryChooser(dataset, new DefaultCategoryModel());
        List<JList> lists = new ArrayList<JList>();
        collectLists((Container) ((JTabbedPane) chooser.getJComponent()).getComponentAt(1), lists);
        lists.get(0).setSelectionInterval(0, 1);
        lists.get(1).setSelectionInterval(2, 3);
        shRNAFeatureSelection.InputParameters input = new shRNAFeatureSelection.InputParameters();
        input.comparisons = new CategoryChooser[] {chooser};
        input.metric = "t-test";
        input.outputDirectory = folder.getRoot();
        featureSelection.execute(dataset, input);

        DefaultDataset result = featureSelection.getResultDataset();
        assertEquals("Category A vs. Category B", result.getColumnName(0));
        assertTrue(result.getValue(0, 0) > 3);
        assertTrue(result.getValue(1, 0) < -3);
        assertArrayEquals(new String[] {"a1", "a2", "b1", "b2", "c"}, featureSelection.getSampleInfoFileColumnNames());
        assertArrayEquals(new String[] {"Category B"}, featureSelection.getSampleInfoMatrix()[3]);
        assertArrayEquals(new String[] {null}, featureSelection.getSampleInfoMatrix()[4]);
        assertEquals(1, folder.getRoot().listFiles()[0].list().length);
    }

    private static void collectLists(Container container, List<JList> lists) {
        for (Component child : container.getComponents()) {
            if (child instanceof JList) {
                lists.add((JList) child);
            } else if (child instanceof Container) {
                collectLists((Container) child, lists);
            }
        }
    }
}
