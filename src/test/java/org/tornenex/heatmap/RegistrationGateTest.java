package org.tornenex.heatmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.tornenex.gui.RegisterPanel;

/**
 * The first start asks for registration before anything else, and only a completed form lets
 * the program go on. The preferences are kept in a scratch directory when this test is the first
 * to use them, and are put back as they were in any case.
 */
public class RegistrationGateTest {

    private static final String NAME = "Data Visualization Explorer";
    private static final String[] KEYS = {".registered", ".name", ".email", ".organization"};

    static {
        try {
            File dir = Files.createTempDirectory("prefs").toFile();
            dir.deleteOnExit();
            System.setProperty("java.util.prefs.userRoot", dir.getPath());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private Preferences prefs;
    private String[] saved = new String[KEYS.length];

    @Before
    public void forgetRegistration() {
        prefs = Preferences.userNodeForPackage(RegisterPanel.class);
        for (int i = 0; i < KEYS.length; i++) {
            saved[i] = prefs.get(NAME + KEYS[i], null);
            prefs.remove(NAME + KEYS[i]);
        }
    }

    @After
    public void restore() throws Exception {
        for (int i = 0; i < KEYS.length; i++) {
            if (saved[i] == null) {
                prefs.remove(NAME + KEYS[i]);
            } else {
                prefs.put(NAME + KEYS[i], saved[i]);
            }
        }
        prefs.flush();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Window w : Window.getWindows()) {
                    w.dispose();
                }
            }
        });
    }

    @Test
    public void firstStartWaitsForACompletedRegistration() throws Exception {
        Thread main = new Thread() {
            public void run() {
                HeatMap.main(new String[0]);
            }
        };
        main.start();
        final JDialog dialog = waitForDialog("Register " + NAME);
        assertNotNull("the registration dialog is shown", dialog);

        // an incomplete form is refused and the gate stays closed
        click(dialog, "register");
        JDialog error = waitForDialog("Error");
        assertNotNull(error);
        dispose(error);
        assertTrue(dialog.isShowing());
        assertTrue(main.isAlive());
        assertFalse(prefs.getBoolean(NAME + ".registered", false));

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                find(dialog, "name", JTextField.class).setText("Ada Lovelace");
                find(dialog, "email", JTextField.class).setText("ada@example.org");
            }
        });
        click(dialog, "register");
        main.join(10000);
        assertFalse("main goes on once registered", main.isAlive());
        assertFalse(dialog.isDisplayable());
        assertTrue(prefs.getBoolean(NAME + ".registered", false));
        assertEquals("ada@example.org", prefs.get(NAME + ".email", null));
    }

    private static void click(final Container c, final String name) throws Exception {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                find(c, name, AbstractButton.class).doClick();
            }
        });
    }

    private static void dispose(final Window w) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                w.dispose();
            }
        });
    }

    private static JDialog waitForDialog(String title) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static <T> T find(Container c, String name, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && name.equals(child.getName())) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, name, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
