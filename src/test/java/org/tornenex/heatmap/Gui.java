package org.tornenex.heatmap;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Drives the program's windows as a user would, for the window tests: finds windows, menu items
 * and buttons, clicks them and answers file dialogs.
 */
public class Gui {

    /**
     * Keeps the user preferences of the test run in a scratch directory.
     */
    static void usePrivatePreferences() {
        try {
            File dir = java.nio.file.Files.createTempDirectory("prefs").toFile();
            dir.deleteOnExit();
            System.setProperty("java.util.prefs.userRoot", dir.getPath());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static <T> T onEdt(final Callable<T> c) throws Exception {
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Exception> error = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    result.set(c.call());
                } catch (Exception e) {
                    error.set(e);
                }
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    /**
     * Waits until the event queue has run what is in it.
     */
    static void flush() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    public static Window waitForWindow(String title) throws Exception {
        for (int i = 0; i < 150; i++) {
            for (Window w : Window.getWindows()) {
                String t = w instanceof Frame ? ((Frame) w).getTitle() : w instanceof JDialog ? ((JDialog) w).getTitle() : null;
                if (w.isShowing() && title.equals(t)) {
                    flush();
                    return w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no window " + title);
    }

    static HeatMapPanel waitForHeatMap(String title) throws Exception {
        return find(waitForWindow(title), HeatMapPanel.class, null);
    }

    /**
     * Finds a component of the type, with the given text or name when one is given.
     */
    public static <T> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(child.getName())
                    || (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())))) {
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

    /**
     * Every component of the type, in layout order.
     */
    public static <T> List<T> findAll(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            } else if (child instanceof Container) {
                found.addAll(findAll((Container) child, type));
            }
        }
        return found;
    }

    /**
     * Clicks the menu item, found by its path of texts, such as "File", "Save Image", "png…".
     */
    static void clickMenu(JFrame frame, String... path) throws Exception {
        JMenuBar bar = frame.getJMenuBar();
        Container c = bar;
        JMenuItem item = null;
        for (String text : path) {
            item = find(c, JMenuItem.class, text);
            if (item == null) {
                throw new AssertionError("no menu item " + text);
            }
            c = item instanceof JMenu ? ((JMenu) item).getPopupMenu() : null;
        }
        click(item);
    }

    public static void click(final AbstractButton b) {
        later(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    static void click(final javax.swing.Action a) {
        later(new Runnable() {
            public void run() {
                a.actionPerformed(new java.awt.event.ActionEvent(a, java.awt.event.ActionEvent.ACTION_PERFORMED, null));
            }
        });
    }

    static void clickButton(Container c, String text) {
        AbstractButton b = find(c, AbstractButton.class, text);
        if (b == null) {
            throw new AssertionError("no button " + text);
        }
        click(b);
    }

    /**
     * Answers the file dialog that is open with the given file, and waits for what follows it.
     */
    static void chooseFile(final File file) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                final JFileChooser chooser = w.isShowing() ? find(w, JFileChooser.class, null) : null;
                if (chooser != null) {
                    later(new Runnable() {
                        public void run() {
                            chooser.setSelectedFile(file);
                            chooser.approveSelection();
                        }
                    });
                    // The dialog closes, then the action that opened it goes on with the file.
                    while (w.isShowing()) {
                        Thread.sleep(50);
                    }
                    flush();
                    return;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no file dialog");
    }

    /**
     * Completes the registration form when the first start shows it.
     */
    static void registerIfAsked() throws Exception {
        for (int i = 0; i < 30; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getTitle().startsWith("Register")) {
                    final JDialog d = (JDialog) w;
                    onEdt(new Callable<Void>() {
                        public Void call() {
                            find(d, JTextField.class, "name").setText("Test User");
                            find(d, JTextField.class, "email").setText("test@example.org");
                            return null;
                        }
                    });
                    clickButton(d, "register");
                    return;
                }
            }
            Thread.sleep(100);
        }
    }

    /**
     * Disposes every window. Heat map windows lose their listeners first, since closing the last
     * one ends the program.
     */
    static void closeAll() throws Exception {
        onEdt(new Callable<Void>() {
            public Void call() {
                for (Window w : Window.getWindows()) {
                    for (WindowListener l : w.getWindowListeners()) {
                        if (l.getClass().getName().startsWith(HeatMap.class.getName() + "$")) {
                            w.removeWindowListener(l);
                        }
                    }
                    w.dispose();
                }
                return null;
            }
        });
    }
}
