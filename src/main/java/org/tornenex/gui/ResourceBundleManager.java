package org.tornenex.gui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the user-visible strings of the program in a resource bundle.
 */
public class ResourceBundleManager {

    /**
     * Base name of the program's bundle, src/main/resources/org/tornenex/heatmap/Application.properties.
     */
    public static final String DEFAULT_BUNDLE = "org.tornenex.heatmap.Application";

    private static ResourceBundleManager defaultManager;

    private ResourceBundle bundle;

    public ResourceBundleManager(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    /**
     * @param baseName the base name of a properties bundle on the class path.
     */
    public ResourceBundleManager(String baseName) {
        this(ResourceBundle.getBundle(baseName));
    }

    /**
     * @return the manager of the program's own bundle.
     */
    public static synchronized ResourceBundleManager getDefault() {
        if (defaultManager == null) {
            defaultManager = new ResourceBundleManager(DEFAULT_BUNDLE);
        }
        return defaultManager;
    }

    /**
     * Returns the string for the given key. A key missing from the bundle is returned as is, so a
     * missing entry shows up as its key rather than breaking the window that asked for it.
     */
    public String getString(String key) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            System.err.println("Missing resource: " + key);
            return key;
        }
    }
}
