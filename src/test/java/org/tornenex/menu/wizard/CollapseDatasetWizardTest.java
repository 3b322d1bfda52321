/*
 * Runs the wizard dialog on the Swing event thread and captures what it produces by subclassing
 * the wizard. The subclass overrides succeeded so that doCollapse's result is stored in a field
 * the test then checks. The first test runs finish with invokeAndWait. The second queues finish
 * with invokeLater, which leaves the test thread free to wait for the Error window. The third
 * waits for that window after its own invokeAndWait returns. find locates buttons and fields by
 * type and label, and finish, shared by both chip-file tests, clicks through the pages.
 */
package org.tornenex.menu.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.api.wizard.displayer.WizardDisplayerImpl;
import org.tornenex.heatmap.Gui;
import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DefaultDataset;
import org.tornenex.stats.CollapseDataset;

/**
 * Collapse Probes To Gene Symbols driven through the wizard dialog: the file source page branches
 * to the custom chip file page, which keeps the user while the file doesn't exist, then the
 * collapse method page finishes and the result producer collapses the dataset, or stops after
 * telling the user that the file can't be read. The website branch ends after a failed connection.
 */
public class CollapseDatasetWizardTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Three probes with one sample each. The chip file maps p1 and p2 to A and p3 to B.
     */
    private final Dataset dataset = new DefaultDataset(new double[][]{{1}, {4}, {7}},
            new String[]{"p1", "p2", "p3"}, new String[]{"s1"});
    /**
     * Set by succeeded. It stays null in the unreadable-file test, where doCollapse is expected to
     * return null.
     */
    private CollapseDataset.CollapseDatasetResult result;

    @Test
    public void collapsesWithACustomChipFile() throws Exception {
        final File chip = folder.newFile("custom.chip");
        FileWriter w = new FileWriter(chip);
        // A tab-separated header line, then one line per probe giving id, symbol and title.
        w.write("Probe Set ID\tGene Symbol\tGene Title\np1\tA\tgene a\np2\tA\tgene a\np3\tB\tgene b\n");
        w.close();
        // Overriding succeeded hands the wizard's finished settings map straight to doCollapse.
        final CollapseDatasetWizard wizard = new CollapseDatasetWizard(null) {
            protected void succeeded(Map map) {
                result = doCollapse(dataset, map);
            }
        };
        // Swing components are built and clicked on the event thread. invokeAndWait also holds the
        // test until finish returns.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                finish(wizard, chip);
            }
        });
        // getFile reports the chip file accepted on the custom file page.
        assertEquals(chip, wizard.getFile());
        assertNotNull(result);
        Dataset collapsed = result.getDataset();
        assertEquals(2, collapsed.getRowCount());
        assertEquals("A", collapsed.getRowName(0));
        // The median of p1's 1 and p2's 4 is their mean, 2.5.
        assertEquals(2.5, collapsed.getValue(0, 0), 0);
        // Column 1 of the table model lists the probes folded into A, so it includes p2.
        assertTrue(result.getTableModel().getValueAt(0, 1).toString().contains("p2"));
    }

    @Test
    public void unreadableChipFileEndsAfterItsError() throws Exception {
        // The file exists, so the page lets the user past it, but it has no content to read.
        final File chip = folder.newFile("empty.chip");
        // A one-element array, so that the anonymous subclass can set a flag the test thread
        // reads.
        final boolean[] finished = new boolean[1];
        final CollapseDatasetWizard wizard = new CollapseDatasetWizard(null) {
            protected void succeeded(Map map) {
                result = doCollapse(dataset, map);
                finished[0] = true;
            }
        };
        // invokeLater instead of invokeAndWait, so the test thread goes straight on to wait for
        // the Error window below.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                finish(wizard, chip);
            }
        });
        Gui.waitForWindow("Error").dispose();
        // Polls for at most 50 × 100 ms, 5 seconds in all, because succeeded may run only after
        // the error window is gone.
        for (int i = 0; i < 50 && !finished[0]; i++) {
            Thread.sleep(100);
        }
        assertTrue(finished[0]);
        assertNull(result);
    }

    @Test
    public void websiteBranchEndsAfterAFailedConnection() throws Exception {
        final List<Throwable> uncaught = new ArrayList<Throwable>();
        // Records exceptions from any thread without its own handler, including the event thread.
        // This makes the failed connection checked to end without one.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                uncaught.add(e);
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // As showWizard does, with no server to reach for the website's files.
                Map settings = new HashMap();
                JDialog dialog = new WizardDisplayerImpl().createDialog(new CollapseDatasetWizard(null).createWizard(), null, settings);
                // The dialog goes into the settings map only after createDialog has made it.
                settings.put("dialog", dialog);
                find(dialog, AbstractButton.class, "Use File From Website").doClick();
                find(dialog, AbstractButton.class, "Next >").doClick();
            }
        });
        // Waits for the error raised by the failed connection, then closes it.
        Gui.waitForWindow("Error").dispose();
        // Gives a late exception time to reach the handler before the handler is removed.
        Thread.sleep(500);
        // The default handler is JVM-wide, so it is reset before other tests run.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // Comparing against an empty list makes a mismatch print the recorded exceptions.
        assertEquals(new ArrayList<Throwable>(), uncaught);
    }

    /**
     * Goes through the wizard with the custom chip file, past a path that doesn't exist first.
     */
    private void finish(CollapseDatasetWizard wizard, File chip) {
        JDialog dialog = new WizardDisplayerImpl().createDialog(wizard.createWizard(), null, new HashMap());
        // Finish starts disabled, so the pages must be visited first.
        assertFalse(find(dialog, AbstractButton.class, "Finish").isEnabled());
        find(dialog, AbstractButton.class, "Provide Custom Chip File").doClick();
        find(dialog, AbstractButton.class, "Next >").doClick();

        // First a path that does not exist. The dialog must stay on this page, so the same text
        // field is found and filled again below.
        find(dialog, JTextField.class, null).setText(new File(folder.getRoot(), "missing.chip").getPath());
        find(dialog, AbstractButton.class, "Next >").doClick();
        find(dialog, JTextField.class, null).setText(chip.getPath());
        find(dialog, AbstractButton.class, "Next >").doClick();

        // The median method yields the 2.5 the first test expects.
        find(dialog, AbstractButton.class, "Use Median Probe").doClick();
        find(dialog, AbstractButton.class, "Finish").doClick();
    }

    /**
     * The first component of the type, with the text when text is not null.
     */
    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        // Depth-first search that returns the first match in child order. The cast to
        // AbstractButton means a text may only be given when the type is a button type.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
