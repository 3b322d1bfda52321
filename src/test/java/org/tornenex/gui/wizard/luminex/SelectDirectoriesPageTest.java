/*
 * Each test writes a temporary layout for the page: a Luminex CSV export of batch Plate1 with a
 * Median table and a Count table, an analyte-to-gene mapping file, and an empty location folder.
 * It then puts a parser for the CSV into the wizard settings map and types the two paths into the
 * page's text fields. A location file named plate1.txt lets allowNext proceed, and createDataset
 * then builds rows named by gene and columns named by compound. With only plate2.txt, a second
 * thread records and disposes the message dialog that allowNext shows.
 */
package org.tornenex.gui.wizard.luminex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.spi.wizard.WizardPanelNavResult;
import org.tornenex.io.luminex.LuminexCsvParser;
import org.tornenex.matrix.Dataset;

/**
 * A folder of Luminex exports renamed through the mapping files the page asks for, then turned
 * into the dataset PreprocessPage opens; and a batch whose location mapping is missing, which
 * keeps the wizard on the page with a message.
 */
public class SelectDirectoriesPageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final SelectDirectoriesPage page = new SelectDirectoriesPage();
    private final Map settings = new HashMap();

    /**
     * Creates any missing parent folders first, so nested paths such as csv/plate.csv can be
     * written.
     */
    private File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * One plate of batch Plate1 and the analyte mapping; the location folder is returned empty.
     */
    private File setUpPlate() throws IOException {
        // The header is shared by both tables: well location, sample, the two analytes a1 and a2,
        // and total events.
        String table = "\"Location\",\"Sample\",\"a1\",\"a2\",\"Total Events\"\n";
        // Two wells, A1 and B1. Medians are 8 and 3 for A1 and 16 and 5 for B1. Counts are 50 and
        // 10 for A1 and 40 and 40 for B1, so only a2 in A1 has few beads.
        File csv = write(new File(folder.getRoot(), "csv/plate.csv"), "\"Batch\",\"Plate1\"\n\n"
                + "\"DataType:\",\"Median\"\n" + table + "\"1(1,A1)\",\"U1\",\"8\",\"3\",\"90\"\n\"2(1,B1)\",\"U2\",\"16\",\"5\",\"90\"\n\n"
                + "\"DataType:\",\"Count\"\n" + table + "\"1(1,A1)\",\"U1\",\"50\",\"10\",\"90\"\n\"2(1,B1)\",\"U2\",\"40\",\"40\",\"90\"\n");
        // The parser is given both data types, so it can read the medians and the bead counts.
        settings.put(ImportLuminexCsvFilesWizard.LUMINEX_CSV_PARSER, new LuminexCsvParser[]{
                new LuminexCsvParser(csv.getPath(), new String[]{"Median", "Count"})});
        File analytes = write(new File(folder.getRoot(), "analytes.txt"), "Analyte\tGene\na1\tIL6\na2\tTNF\n");
        File locations = folder.newFolder("locations");
        // The array has room for exactly two fields; find fills it in layout order, the analyte
        // file first and the location folder second.
        JTextField[] fields = new JTextField[2];
        find(page, fields, 0);
        fields[0].setText(analytes.getPath());
        fields[1].setText(locations.getPath());
        return locations;
    }

    @Test
    public void renamesPlatesForPreprocessing() throws Exception {
        // The location file maps well A1 to DMSO and well B1 to aspirin, so these names become the
        // column names.
        write(new File(setUpPlate(), "plate1.txt"), "Location\tCmpd\nA1\tDMSO\nB1\taspirin\n");
        assertEquals(WizardPanelNavResult.PROCEED, page.allowNext("step", settings, null));

        // With 20 as the second argument, the value counted on 10 beads comes out NaN, while the
        // values counted on 40 or 50 beads are kept.
        Dataset dataset = PreprocessPage.createDataset(
                (LuminexCsvParser[]) settings.get(ImportLuminexCsvFilesWizard.LUMINEX_CSV_PARSER), 20, true);
        assertEquals("IL6", dataset.getRowName(0));
        assertEquals("aspirin", dataset.getColumnName(1));
        // Row 0 is IL6, from analyte a1, and column 1 is aspirin, from well B1; its median is 16,
        // and createDataset returns 4 with these arguments.
        assertEquals(4, dataset.getValue(0, 1), 0);
        // TNF in DMSO was counted on 10 beads only
        assertTrue(Double.isNaN(dataset.getValue(1, 0)));
    }

    @Test
    public void staysOnPageWhenABatchHasNoLocationMapping() throws Exception {
        write(new File(setUpPlate(), "plate2.txt"), "Location\tCmpd\nA1\tDMSO\n");
        final String[] message = new String[1];
        // Polls every 50 ms for a showing JDialog whose content is a JOptionPane, records the
        // message and disposes the dialog; it stops once a message has been recorded.
        Thread closer = new Thread() {
            public void run() {
                while (message[0] == null) {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing()
                                && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                            message[0] = (String) ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
                            w.dispose();
                        }
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        closer.start();
        // allowNext runs on the test thread and returns only after the closer has disposed its
        // message dialog.
        assertEquals(WizardPanelNavResult.REMAIN_ON_PAGE, page.allowNext("step", settings, null));
        closer.join(5000);
        // The message names the batch read from the CSV, not the location file that was looked
        // for.
        assertEquals("Location file for batch Plate1 not found.", message[0]);
    }

    /**
     * Collects text fields in layout order and returns the next free index; a text field is never
     * searched for children.
     */
    private static int find(Container c, JTextField[] fields, int n) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTextField) {
                fields[n++] = (JTextField) child;
            } else if (child instanceof Container) {
                n = find((Container) child, fields, n);
            }
        }
        return n;
    }
}
