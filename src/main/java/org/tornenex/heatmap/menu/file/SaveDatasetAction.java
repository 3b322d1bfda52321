package org.tornenex.heatmap.menu.file;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;

import org.tornenex.gui.FileChooser;
import org.tornenex.gui.UIUtil;
import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMapModel;
import org.tornenex.io.IOUtil;

/**
 * Saves the dataset as it is displayed (sorted and filtered, without masked rows and columns) to
 * a GCT file or, for other names, a tab-delimited text file.
 */
public class SaveDatasetAction extends AbstractAction {

    private HeatMapModel model;

    public SaveDatasetAction(HeatMapModel model) {
        super("Save Dataset…");
        this.model = model;
    }

    public void actionPerformed(ActionEvent e) {
        File file = FileChooser.showSaveDialog(Application.getCurrentFrame());
        if (file == null) {
            return;
        }
        try {
            IOUtil.writeDataset(model.getDataset(false, false, false), file);
        } catch (IOException x) {
            UIUtil.showErrorDialog(Application.getCurrentFrame(), "An error occurred saving the file " + file.getName() + ".");
        }
    }
}
