/*
 * Starts the program through HeatMap.main, as the command line does, and follows the windows it
 * opens. The data file's options add samples (-s), sets (-f), column and row trees (-a, -g) and a
 * chip (-c). Without an argument the Import Data window offers the clipboard, the last opened file
 * and a file chooser. A data file that fails to parse, or a CSV file, goes through an import
 * window first. The inputs are small text files that write creates in the temporary folder.
 */
package org.tornenex.heatmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.jdesktop.swingx.JXHyperlink;
import org.tornenex.heatmap.menu.file.ImportFromClipboard;
import org.tornenex.matrix.Dataset;

/**
 * The viewer's start, as the README's start command runs it, behind the registration gate: with
 * a data file and its options, and without one through the Import Data window.
 */
public class HeatMapTest {

    static {
        Gui.usePrivatePreferences();
    }

    /**
     * Declares 2 rows and 2 columns, r1 = 1, 2 and r2 = 3, 4, so the value at row 1, column 1 is
     * 4.
     */
    private static final String GCT = "#1.2\n2\t2\nName\tDescription\tc1\tc2\nr1\td\t1\t2\nr2\td\t3\t4\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void closeWindows() throws Exception {
        Gui.closeAll();
    }

    private File write(String name, String text) throws IOException {
        // Each name must be new within the test, since newFile fails on a file that already
        // exists.
        File file = folder.newFile(name);
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        // Closing the writer flushes the text before the program reads the file.
        writer.close();
        return file;
    }

    private static void start(final String... args) throws Exception {
        // main runs on its own thread, so the test thread stays free to answer the registration
        // dialog and the windows that follow.
        new Thread() {
            public void run() {
                HeatMap.main(args);
            }
        }.start();
        // Answers the registration dialog when the program shows it, so each test can go on to the
        // data windows.
        Gui.registerIfAsked();
    }

    @Test
    public void dataFileOpensWithTreesAnnotationsAndChip() throws Exception {
        // The AID and EWEIGHT lines are header rows, so three gene rows remain. The GENE and ARRY
        // ids are the leaf names that the row and column tree files refer to.
        File cdt = write("a.cdt", "GID\tUNIQID\tNAME\tGWEIGHT\ts1\ts2\ts3\nAID\t\t\t\tARRY0X\tARRY1X\tARRY2X\n"
                + "EWEIGHT\t\t\t\t1\t1\t1\nGENE0X\tg0\tgene zero\t1\t1\t2\t3\nGENE1X\tg1\tgene one\t1\t4\t5\t6\n"
                + "GENE2X\tg2\tgene two\t1\t7\t8\t9\n");
        // Each tree joins two leaves first, then joins that node with the third leaf.
        File gtr = write("a.gtr", "NODE1X\tGENE0X\tGENE1X\t0.9\nNODE2X\tNODE1X\tGENE2X\t0.5\n");
        File atr = write("a.atr", "NODE1X\tARRY0X\tARRY1X\t0.8\nNODE2X\tNODE1X\tARRY2X\t0.4\n");
        File samples = write("samples.txt", "Name\tTissue\ns1\tliver\ns2\tlung\ns3\tliver\n");
        File sets = write("sets.gmt", "UP\tna\tg0\tg2\n");
        File chip = write("a.chip", "Probe Set ID\tGene Symbol\tGene Title\ng0\tTP53\ttumor protein p53\n");

        start(cdt.getPath(), "-s" + samples.getPath(), "-f" + sets.getPath(), "-a" + atr.getPath(),
                "-g" + gtr.getPath(), "-c" + chip.getPath());

        HeatMapPanel panel = Gui.waitForHeatMap("a.cdt");
        Gui.flush();
        // The header rows of the CDT file are not counted, which leaves three rows.
        assertEquals(3, panel.getModel().getDataset(false, false, false).getRowCount());
        assertNotNull(panel.getRowDendrogram());
        assertNotNull(panel.getColumnDendrogram());
        // Category group 0 comes from the sample file, where s3 is liver.
        assertEquals("liver", panel.getColumnAnnotatorModel().getCategoryGroup(0).getCategory("s3"));
        assertEquals("UP", panel.getRowAnnotatorModel().getCategoryGroup(0).getName());
        // The chip file has a single probe, g0, whose gene symbol is TP53.
        assertEquals("TP53", panel.getModel().getChip().getProbe(0).getGene().getSymbol());
    }

    @Test
    public void clipboardDataOpensThroughTheImportFrame() throws Exception {
        // "n/a" is not a number and must arrive as a missing value, as checked below.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
                new StringSelection("Name\tA\tB\nx\t1\t2\ny\t3\tn/a\n"), null);
        start();

        JFrame importData = (JFrame) Gui.waitForWindow("Import Data");
        Gui.clickButton(importData, "Paste data from clipboard");
        Gui.clickButton(Gui.waitForWindow("Import Clipboard"), "OK");

        HeatMapPanel panel = Gui.waitForHeatMap("Clipboard");
        Dataset dataset = panel.getModel().getDataset(false, false, false);
        assertEquals("y", dataset.getRowName(1));
        assertEquals("B", dataset.getColumnName(1));
        assertEquals(3, dataset.getValue(1, 0), 0);
        // JUnit's double comparison counts NaN as equal to NaN, so this checks that the cell is
        // missing.
        assertEquals(Double.NaN, dataset.getValue(1, 1), 0);
        // The optional companion files are asked for next.
        Gui.clickButton(Gui.waitForWindow("Load Additional Files"), "Cancel");
    }

    @Test
    public void clipboardImportKeepsItsDataType() throws Exception {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("Name\tA\nx\t1\n"), null);
        // The 2 passed here is the value later read back as the heat map config's dataType.
        Gui.click(new ImportFromClipboard(null, null, 2));
        Gui.clickButton(Gui.waitForWindow("Import Clipboard"), "OK");
        assertEquals(2, Gui.waitForHeatMap("Clipboard").getModel().getHeatMapConfig().dataType);
    }

    @Test
    public void lastOpenedFileOpensAgain() throws Exception {
        File gct = write("last.gct", GCT);
        // The Import Data window names its link after the file stored under this key.
        Preferences.userNodeForPackage(ImportDataAction.class).put("data.file", gct.getPath());
        start();

        JFrame importData = (JFrame) Gui.waitForWindow("Import Data");
        JXHyperlink link = Gui.find(importData, JXHyperlink.class, "Open Last Opened File (last.gct)");
        Gui.click(link);
        HeatMapPanel panel = Gui.waitForHeatMap("last.gct");
        assertEquals(4, panel.getModel().getDataset(false, false, false).getValue(1, 1), 0);
    }

    @Test
    public void lastOpenedFileLinkFollowsAFileOpenedLater() throws Exception {
        Preferences prefs = Preferences.userNodeForPackage(ImportDataAction.class);
        prefs.put("data.file", write("older.gct", GCT).getPath());
        // Opening the stored file directly gives a window titled older.gct.
        start(prefs.get("data.file", null));
        JFrame older = (JFrame) Gui.waitForWindow("older.gct");
        // As opening it from another Import Data window stores it.
        prefs.put("data.file", write("newer.gct", GCT).getPath());
        Gui.clickMenu(older, "File", "Import Data…");
        // The new Import Data window reads the key again, so its link names newer.gct rather than
        // older.gct.
        Gui.click(Gui.find((JFrame) Gui.waitForWindow("Import Data"), JXHyperlink.class, "Open Last Opened File (newer.gct)"));
        Gui.waitForHeatMap("newer.gct");
    }

    @Test
    public void openedDataFileTakesAdditionalFiles() throws Exception {
        File gct = write("open.gct", GCT);
        final File samples = write("open-samples.txt", "Name\tDose\nc1\thigh\nc2\tlow\n");
        start();

        Gui.clickButton(Gui.waitForWindow("Import Data"), "Open Data File…");
        Gui.chooseFile(gct);
        HeatMapPanel panel = Gui.waitForHeatMap("open.gct");
        final Window dialog = Gui.waitForWindow("Load Additional Files");
        // The second field takes the sample information file.
        Gui.onEdt(new Callable<Void>() {
            public Void call() {
                Gui.findAll(dialog, JTextField.class).get(1).setText(samples.getPath());
                return null;
            }
        });
        Gui.clickButton(dialog, "OK");
        Gui.flush();
        // The sample file gives c2 the value "low" in the first column category group.
        assertEquals("low", panel.getColumnAnnotatorModel().getCategoryGroup(0).getCategory("c2"));
    }

    @Test
    public void unreadableDataFileOpensThroughTheImportFrame() throws Exception {
        // "abc" stands where a number is expected, so the data cannot be read and the "Import
        // bad.gct" window opens instead of a heat map.
        File gct = write("bad.gct", "#1.2\n1\t2\nName\tDescription\tc1\tc2\nr1\td\tabc\t2\n");
        start();

        Gui.clickButton(Gui.waitForWindow("Import Data"), "Open Data File…");
        Gui.chooseFile(gct);
        Gui.waitForWindow("Import bad.gct");
    }

    @Test
    public void textFileOpensThroughTheImportFrame() throws Exception {
        // A comma-separated file is not opened directly; its import window must be confirmed with
        // OK, after which row b holds 3 and 4.
        File csv = write("table.csv", "id,x,y\na,1,2\nb,3,4\n");
        start(csv.getPath());

        Gui.clickButton(Gui.waitForWindow("Import table.csv"), "OK");
        Dataset dataset = Gui.waitForHeatMap("table.csv").getModel().getDataset(false, false, false);
        assertEquals("b", dataset.getRowName(1));
        assertEquals(4, dataset.getValue(1, 1), 0);
    }
}
