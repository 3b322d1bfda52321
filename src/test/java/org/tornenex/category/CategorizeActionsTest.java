/*
 * Tests that the categorize actions turn annotation files into category groups. A tab-delimited
 * sample file with a header row is loaded through CategorizeColumnsAction, and the test expects
 * one group per column after the name column, with repeated cells merged into one category. A gene
 * set file is loaded through the row categorize action of a HeatMapPanel, and the test expects one
 * group per set. It also checks that the panel's row table gains, shows and drops a column for
 * each group. Each test writes its input into a TemporaryFolder, which JUnit deletes after the
 * test.
 */
package org.tornenex.category;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tornenex.heatmap.HeatMapPanel;
import org.tornenex.matrix.DefaultDataset;

/**
 * The files that HeatMap -s and -f and the Import Data dialog hand to the categorize actions.
 */
public class CategorizeActionsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File write(String name, String text) throws IOException {
        File file = folder.newFile(name);
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
        return file;
    }

    @Test
    public void sampleInformationFileGivesOneGroupPerColumn() throws IOException {
        // There are three samples: s2 has no dose, and liver appears twice, so Tissue should hold
        // just two categories.
        File file = write("samples.txt", "Name\tTissue\tDose\ns1\tliver\t1\ns2\tlung\t\ns3\tliver\t2\n");
        DefaultCategoryModel model = new DefaultCategoryModel();
        DefaultCategoryColorModel colors = new DefaultCategoryColorModel();
        new CategorizeColumnsAction(model, colors).load(file.getPath());

        assertEquals(2, model.getSize());
        CategoryGroup tissue = model.getCategoryGroup(0);
        assertEquals("Tissue", tissue.getName());
        assertArrayEquals(new String[]{"liver", "lung"}, tissue.getCategories());
        assertEquals("lung", tissue.getCategory("s2"));
        // An empty cell leaves the sample without a dose.
        assertNull(model.getCategoryGroup(1).getCategory("s2"));
        assertArrayEquals(new String[]{"1", "2"}, model.getCategoryGroup(1).getCategories());
    }

    @Test
    public void geneSetFileGivesOneGroupPerSetShownInTheRowTable() throws IOException {
        // Each line names a set, then a field that no assertion reads, then its member genes: UP
        // holds g1 and g3, and DOWN holds g2.
        File file = write("sets.gmt", "UP\tna\tg1\tg3\nDOWN\tna\tg2\n");
        DefaultDataset dataset = new DefaultDataset(new double[3][2],
                new String[]{"g1", "g2", "g3"}, new String[]{"c1", "c2"});
        HeatMapPanel panel = new HeatMapPanel(dataset, null, null);
        DefaultCategoryModel model = (DefaultCategoryModel) panel.getRowAnnotatorModel();
        panel.getHeatMapEditorKit().getCategorizeRowsAction().load(file.getPath());

        assertEquals(2, model.getSize());
        assertEquals("UP", model.getCategoryGroup(0).getName());
        assertArrayEquals(new String[]{"g1", "g3"}, model.getCategoryGroup(0).getKeys());
        assertEquals("UP", model.getCategoryGroup(0).getCategory("g3"));
        assertNull(model.getCategoryGroup(0).getCategory("g2"));

        JTable rowTable = panel.getRowTable();
        int up = rowTable.getColumnModel().getColumnIndex("UP");
        // Row 2 is g3, a member of UP; row 1 is g2, which UP does not contain, hence the null
        // below.
        assertEquals("UP", rowTable.getValueAt(2, up).toString());
        // The cell shows its category as text, which Edit > Find matches.
        assertEquals("UP", ((JLabel) rowTable.prepareRenderer(rowTable.getCellRenderer(2, up), 2, up)).getText());
        assertNull(rowTable.getValueAt(1, up));

        // Removing the set in the annotation editor drops its column.
        model.setCategoryGroups(Arrays.asList(model.getCategoryGroup(1)));
        assertEquals(-1, indexOf(rowTable, "UP"));
        assertEquals("DOWN", rowTable.getValueAt(1, indexOf(rowTable, "DOWN")).toString());
    }

    /**
     * Returns -1 for a missing column, where TableColumnModel.getColumnIndex would throw, so the
     * removed UP column can still be checked.
     */
    private static int indexOf(JTable table, String name) {
        for (int j = 0; j < table.getColumnCount(); j++) {
            if (name.equals(table.getColumnName(j))) {
                return j;
            }
        }
        return -1;
    }
}
