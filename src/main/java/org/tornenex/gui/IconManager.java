package org.tornenex.gui;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads the program's icons, kept beside this class in src/main/resources.
 */
public class IconManager {

    private IconManager() {
    }

    /**
     * @return the icon of the given file name, or null when there is no such icon.
     */
    public static Icon loadIcon(String name) {
        URL url = IconManager.class.getResource(name);
        return url != null ? new ImageIcon(url) : null;
    }
}
