package org.tornenex.menu;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JComponent;

import org.tornenex.gui.FileChooser;
import org.tornenex.gui.UIUtil;
import org.tornenex.io.ImageUtil;

/**
 * Save Image menu with one item per image format. Each item asks for a file and writes the
 * component to it in that format.
 */
public class SaveImageAction extends AbstractJComponentMenuAction {

    private static final String[] FORMATS = {"bmp", "eps", "jpeg", "png", "tiff"};

    public SaveImageAction(Container parent, JComponent c, String name) {
        super(name, c, parent);
    }

    @Override
    protected Object[] createSubComponents(Object... objects) {
        Object[] items = new Object[FORMATS.length];
        for (int i = 0; i < FORMATS.length; i++) {
            items[i] = new SaveFormatAction(FORMATS[i]);
        }
        return items;
    }

    /**
     * Writes the component to the given file. A file name without an extension gets the
     * format's, e.g. "plot" saved as png becomes "plot.png".
     */
    public void saveImage(String format, File file) throws IOException {
        if (file.getName().indexOf('.') < 0) {
            file = new File(file.getPath() + "." + format);
        }
        ImageUtil.saveImage(getJComponent(), format, file, true);
    }

    private class SaveFormatAction extends MenuItemAction {

        private String format;

        SaveFormatAction(String format) {
            super(format + "\u2026");
            this.format = format;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            File file = FileChooser.showSaveDialog(parent);
            if (file == null) {
                return;
            }
            try {
                saveImage(format, file);
            } catch (OutOfMemoryError x) {
                UIUtil.showErrorDialog(parent, "Not enough memory available to save the image.");
            } catch (IOException x) {
                UIUtil.showErrorDialog(parent, "An error occurred while saving the image.");
            }
        }
    }
}
