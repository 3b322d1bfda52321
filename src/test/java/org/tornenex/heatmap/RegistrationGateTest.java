package org.tornenex.heatmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JTextField;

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
        Gui.usePrivatePreferences();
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
        Gui.closeAll();
    }

    @Test
    public void firstStartWaitsForACompletedRegistration() throws Exception {
        Thread main = new Thread() {
            public void run() {
                HeatMap.main(new String[0]);
            }
        };
        main.start();
        final JDialog dialog = (JDialog) Gui.waitForWindow("Register " + NAME);

        // an incomplete form is refused and the gate stays closed
        Gui.clickButton(dialog, "register");
        Gui.waitForWindow("Error").dispose();
        assertTrue(dialog.isShowing());
        assertTrue(main.isAlive());
        assertFalse(prefs.getBoolean(NAME + ".registered", false));

        Gui.onEdt(new Callable<Void>() {
            public Void call() {
                Gui.find(dialog, JTextField.class, "name").setText("Ada Lovelace");
                Gui.find(dialog, JTextField.class, "email").setText("ada@example.org");
                return null;
            }
        });
        Gui.clickButton(dialog, "register");
        main.join(10000);
        assertFalse("main goes on once registered", main.isAlive());
        assertFalse(dialog.isDisplayable());
        assertTrue(prefs.getBoolean(NAME + ".registered", false));
        assertEquals("ada@example.org", prefs.get(NAME + ".email", null));
    }
}
