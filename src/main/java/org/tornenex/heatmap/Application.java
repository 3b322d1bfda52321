package org.tornenex.heatmap;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JFrame;
import javax.swing.UIManager;

import org.tornenex.gui.OS;
import org.tornenex.gui.ResourceBundleManager;

/**
 * Application-wide state: the start-up settings, the program's frames and its strings. The
 * current frame is the most recently created or activated frame made by createJFrame; dialogs,
 * menus and strings follow it.
 */
public class Application {

    /**
     * True when the program was started from R (see RHeatMap). Closing the last window then
     * leaves the JVM running, and no Mac quit or exit handlers are installed.
     */
    public static boolean initFromREnvironment = false;

    private static String name;

    private static JFrame currentFrame;

    /**
     * Frames made by createJFrame that are not yet closed, oldest first.
     */
    private static List<JFrame> frames = new ArrayList<JFrame>();

    private static Map<JFrame, ResourceBundleManager> frameToResourceBundleManager =
            new WeakHashMap<JFrame, ResourceBundleManager>();

    /**
     * Initialises a program started on its own: same as standaloneInit(name, false, true).
     */
    public static void standaloneInit(String name) {
        standaloneInit(name, false, true);
    }

    /**
     * Sets the program name and the start-up settings. Call before any window is made.
     *
     * @param name                 the program name, shown in the Mac application menu
     * @param initFromREnvironment true when started from R
     * @param useSystemLookAndFeel true to use the platform's look and feel
     */
    public static void standaloneInit(String name, boolean initFromREnvironment, boolean useSystemLookAndFeel) {
        Application.name = name;
        Application.initFromREnvironment = initFromREnvironment;
        if (OS.isMac()) {
            System.setProperty("apple.laf.useScreenMenuBar", "true");
            System.setProperty("com.apple.mrj.application.apple.menu.about.name", name);
            System.setProperty("apple.awt.application.name", name);
        }
        if (useSystemLookAndFeel) {
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception e) {
                // the default look and feel stays
            }
        }
    }

    /**
     * @return the name given to standaloneInit, or null before it is called.
     */
    public static String getName() {
        return name;
    }

    /**
     * Creates a frame that is disposed when closed and becomes the current frame at once, and
     * again whenever it is activated.
     */
    public static JFrame createJFrame(String title) {
        final JFrame frame = new JFrame(title);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                synchronized (Application.class) {
                    currentFrame = frame;
                }
            }

            public void windowClosed(WindowEvent e) {
                synchronized (Application.class) {
                    frames.remove(frame);
                    if (currentFrame == frame) {
                        // the most recently created frame that is still open takes over
                        currentFrame = frames.isEmpty() ? null : frames.get(frames.size() - 1);
                    }
                }
            }
        });
        synchronized (Application.class) {
            frames.add(frame);
            currentFrame = frame;
        }
        return frame;
    }

    /**
     * @return the current frame, or null when no frame has been made.
     */
    public static synchronized JFrame getCurrentFrame() {
        return currentFrame;
    }

    /**
     * Strings looked up while the given frame is current come from the given manager. A null
     * manager restores the default one.
     */
    public static synchronized void setResourceBundleManager(JFrame frame, ResourceBundleManager manager) {
        if (manager == null) {
            frameToResourceBundleManager.remove(frame);
        } else {
            frameToResourceBundleManager.put(frame, manager);
        }
    }

    /**
     * Returns the string for the given key from the current frame's resource bundle manager, or
     * from the default one.
     */
    public static String getString(String key) {
        ResourceBundleManager manager;
        synchronized (Application.class) {
            manager = currentFrame != null ? frameToResourceBundleManager.get(currentFrame) : null;
        }
        if (manager == null) {
            manager = ResourceBundleManager.getDefault();
        }
        return manager.getString(key);
    }
}
