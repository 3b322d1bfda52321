package org.tornenex.gui;

/**
 * Operating system queries.
 */
public class OS {

    private OS() {
    }

    /**
     * @return true when running on Mac OS X.
     */
    public static boolean isMac() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("mac");
    }

    /**
     * @return true when menus are shown in the Mac screen menu bar rather than in each window.
     */
    public static boolean useScreenMenuBar() {
        return isMac() && Boolean.getBoolean("apple.laf.useScreenMenuBar");
    }
}
