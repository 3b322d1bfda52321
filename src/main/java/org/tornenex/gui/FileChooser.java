package org.tornenex.gui;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Open, save and select-directory dialogs. Each returns the chosen file, or null when the user
 * cancels. A dialog without a given starting location opens where the previous one was left.
 */
public class FileChooser {

    private static File lastDirectory;

    private FileChooser() {
    }

    public static File showOpenDialog(Component parent) {
        return showOpenDialog(parent, null, null);
    }

    /**
     * @param title the dialog title, or null for the default
     * @param start the directory to start in, or a file to start with selected; may be null
     */
    public static File showOpenDialog(Component parent, String title, File start) {
        JFileChooser chooser = createChooser(title, start);
        return choose(chooser, chooser.showOpenDialog(parent));
    }

    public static File showSaveDialog(Component parent) {
        JFileChooser chooser = createChooser(null, null);
        return choose(chooser, chooser.showSaveDialog(parent));
    }

    /**
     * @param start the directory to start in; may be null
     * @param title the dialog title, or null for the default
     */
    public static File showSelectDirectoryDialog(Component parent, File start, String title) {
        JFileChooser chooser = createChooser(title, start);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        return choose(chooser, chooser.showDialog(parent, "Select"));
    }

    private static JFileChooser createChooser(String title, File start) {
        JFileChooser chooser = new JFileChooser();
        if (title != null) {
            chooser.setDialogTitle(title);
        }
        if (start != null && start.isFile()) {
            chooser.setSelectedFile(start);
        } else if (start != null) {
            chooser.setCurrentDirectory(start);
        } else if (lastDirectory != null) {
            chooser.setCurrentDirectory(lastDirectory);
        }
        return chooser;
    }

    private static File choose(JFileChooser chooser, int option) {
        if (option != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File file = chooser.getSelectedFile();
        if (file != null) {
            lastDirectory = file.isDirectory() ? file : file.getParentFile();
        }
        return file;
    }
}
