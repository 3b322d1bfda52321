/*
 * Fills an AlgorithmInputPanel with one parameter of each kind, changes them as a user would, and
 * checks the map that getParameterValueMap returns. A second test leaves a text field with no
 * default blank and expects the call to throw. That test needs a helper thread that finds the
 * error dialog the panel shows and disposes it, so the test can go on.
 */
package org.tornenex.gui.parameters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class AlgorithmInputPanelTest {

    @Test
    public void givesBackWhatWasEntered() {
        AlgorithmInputPanel panel = new AlgorithmInputPanel();
        // The default "1" is overwritten below, so the map must show the edited value, not the
        // default.
        panel.addTextField("Cutoff", "1", "a number");
        panel.addCheckBox("Log", false, null, false);
        panel.addComboBox("Metric", new Object[]{"pearson", "spearman"}, null, null);
        RadioButtonGroupParameter side = new RadioButtonGroupParameter(new String[]{"up", "down"}, "up");
        panel.addParameter("Side", side);

        // The spaces around the text are set on purpose; the map must give back the trimmed "2.5".
        find(panel, TextFieldParameter.class).setText(" 2.5 ");
        find(panel, CheckBoxParameter.class).setSelected(true);
        find(panel, ComboBoxParameter.class).setSelectedItem("spearman");
        // The radio group is added with addParameter, so its value is set through the object kept
        // here rather than one found in the component tree.
        side.setValue("down");

        Map<String, Object> values = panel.getParameterValueMap();
        // There must be one entry for each added parameter, keyed by the label it was added with.
        assertEquals(4, values.size());
        assertEquals("2.5", values.get("Cutoff"));
        assertEquals(Boolean.TRUE, values.get("Log"));
        assertEquals("spearman", values.get("Metric"));
        assertEquals("down", values.get("Side"));
    }

    @Test
    public void aBlankRequiredFieldIsRefused() throws Exception {
        AlgorithmInputPanel panel = new AlgorithmInputPanel();
        // A null default leaves the field empty.
        panel.addTextField("Cutoff", null, null);
        // The closer starts before the call, so the dialog shown during the call is disposed and
        // the call can go on to throw.
        Thread closer = closeErrorDialog();
        try {
            panel.getParameterValueMap();
            fail("a blank required value must stop the run");
        } catch (RuntimeException expected) {
        }
        // Waits at most five seconds for the closer to finish.
        closer.join(5000);
    }

    /**
     * Closes the error dialog the panel shows, once it is up.
     */
    private static Thread closeErrorDialog() {
        Thread t = new Thread() {
            public void run() {
                // Polls up to 100 times, 100 ms apart, so the thread gives up after about ten
                // seconds if no dialog appears.
                for (int i = 0; i < 100; i++) {
                    for (final Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing()) {
                            // Disposal is handed to the event thread with invokeLater rather than
                            // done on this thread.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    w.dispose();
                                }
                            });
                            return;
                        }
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        t.start();
        return t;
    }

    /**
     * Searches depth first and returns the first component of the type it finds, or null when
     * there is none.
     */
    private static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
