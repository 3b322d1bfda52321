/*
 * When fired, asks the user for a file, then builds an ExcelReader for it in a background task. It
 * then opens the import frame with the reader's data, titled by the file name. The static
 * showImportFrame is also the entry point used by the clipboard import; it constructs an Importer
 * from its arguments.
 */
package org.tornenex.heatmap.menu.file;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import lombok.SneakyThrows;

import org.tornenex.gui.BackgroundTask;
import org.tornenex.gui.FileChooser;
import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMapPanel;
import org.tornenex.io.excel.ExcelReader;
import org.tornenex.menu.MenuItemAction;

/**
 * Import Data from file menu item action, e.g. Excel or text file
 */
public class ImportFromFile extends MenuItemAction {

    private HeatMapPanel heatMapPanel;
    /**
     * The data type stays 0 until setDataType is called; it is read only when the import frame
     * opens.
     */
    private int dataType;

    public ImportFromFile(HeatMapPanel heatMapPanel) {
        super("From File…");
        this.heatMapPanel = heatMapPanel;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    @SneakyThrows
    public void actionPerformed(ActionEvent e) {


        final File file = FileChooser.showOpenDialog(Application.getCurrentFrame());
        // A null file means the dialog was cancelled, and no background task is started.
        if (file == null) return;

        new BackgroundTask<ExcelReader>(
                "Import Data",
                "Importing Data") {

            protected ExcelReader doInBackground() throws Exception {
                // The reader is created off the event thread, and the panel's preferences are
                // saved in the same step whenever a panel is present.
                final ExcelReader reader = new ExcelReader(file);

                if (heatMapPanel != null) {
                    heatMapPanel.savePreferences();
                }

                return reader;
            }

            protected void succeeded(ExcelReader result) {
                // File imports pass no OK listener, unlike the clipboard path.
                showImportFrame(result.getData(), heatMapPanel, file.getName(), null, dataType);
            }
        }.execute();

    }

    /**
     * Constructing the Importer is the whole effect; the instance is not kept.
     */
    public static void showImportFrame(String[][] data, HeatMapPanel heatMapPanel, String title, ActionListener okListener, int dataType) {
        new Importer(heatMapPanel, data, title, okListener, dataType);
    }


}
