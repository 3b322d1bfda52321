/*
 * Reads text from the system clipboard in a background task and parses it as tab-separated rows
 * with ExcelReader.parseAsText. On success it hands the resulting String[][] to
 * ImportFromFile.showImportFrame. The panel, OK listener and data type given to the constructor
 * are passed through unchanged, with "Clipboard" as the frame title.
 */
package org.tornenex.heatmap.menu.file;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import lombok.SneakyThrows;

import org.apache.tools.ant.filters.StringInputStream;
import org.tornenex.gui.BackgroundTask;
import org.tornenex.heatmap.HeatMapPanel;
import org.tornenex.io.excel.ExcelReader;
import org.tornenex.menu.MenuItemAction;

/**
 * Imports tab-delimited data from the clipboard contents
 */
public class ImportFromClipboard extends MenuItemAction {

    private HeatMapPanel heatMapPanel;
    private ActionListener okListener;
    private int dataType;

    public ImportFromClipboard(HeatMapPanel heatMapPanel, ActionListener okListener, int dataType) {
        super("From Clipboard…");
        this.heatMapPanel = heatMapPanel;
        this.okListener = okListener;
        this.dataType = dataType;
    }

    @SneakyThrows
    public void actionPerformed(ActionEvent e) {
        // Clipboard access and parsing run in doInBackground, and succeeded receives the parsed
        // grid only after both finish.
        new BackgroundTask<String[][]>("Import Data", "Importing Data") {

            protected String[][] doInBackground() throws Exception {

                Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                Transferable t = clipboard.getContents(this);
                DataFlavor[] flavors = t.getTransferDataFlavors();

                // An empty flavor list is rejected before a string is requested, so an empty
                // clipboard gives the "No data" message.
                if (flavors == null || flavors.length == 0) {
                    throw new RuntimeException("No data on the clipboard");
                }
                // Requesting stringFlavor throws UnsupportedFlavorException when the clipboard
                // holds only non-text data such as an image; an empty string is rejected just
                // below.
                String s = (String) t.getTransferData(DataFlavor.stringFlavor);
                if (s == null || s.length() == 0) {
                    throw new RuntimeException("No data on the clipboard");
                }
                // The text is wrapped as a stream so ExcelReader's text parser can read it, with
                // '\t' as the column separator.
                StringInputStream is = new StringInputStream(s);
                return ExcelReader.parseAsText(is, '\t');
            }

            protected void succeeded(String[][] result) {
                ImportFromFile.showImportFrame(result, heatMapPanel, "Clipboard", okListener, dataType);
            }
        }.execute();
    }
}
