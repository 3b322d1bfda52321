/*
 * Builds a reusable "Import Data" window whose links open a data file, paste data from the
 * clipboard, reopen the last opened file, or load a fixed example dataset read from remote URLs.
 * The file, clipboard, last-file and example paths dispose the window and open a HeatMap; the file
 * and clipboard paths then show a dialog for chip, sample and gene information files. User
 * Preferences under this package's node carry the last data file, its companion files and the data
 * type between sessions, and the "last opened" link reads them back. The Example inner class reads
 * the chip and dataset on a background task and builds the HeatMap when the task succeeds. The
 * window itself is created lazily on the first actionPerformed; the constructor only builds its
 * panel.
 */
package org.tornenex.heatmap;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import edu.mit.broad.genome.parsers.ChipParser;
import edu.mit.broad.genome.parsers.ParserFactory;
import edu.mit.broad.vdb.chip.Chip;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.tornenex.gui.BackgroundTask;
import org.tornenex.gui.FileChooser;
import org.tornenex.gui.FileInputPanel;
import org.tornenex.gui.PositionedDialog;
import org.tornenex.gui.UIUtil;
import org.tornenex.heatmap.menu.HeatMapConfig;
import org.tornenex.heatmap.menu.NoDataLoadedMenuBar;
import org.tornenex.heatmap.menu.file.ImportFromClipboard;
import org.tornenex.heatmap.menu.file.ImportFromFile;
import org.tornenex.io.IOUtil;
import org.tornenex.io.excel.ExcelReader;
import org.tornenex.io.matrix.DatasetParser;
import org.tornenex.io.matrix.DefaultDatasetCreator;
import org.tornenex.matrix.Dataset;
import org.tornenex.menu.AnnotateFeaturesMenu;
import org.tornenex.table.FieldToKeyToValueTableModel;
import org.jdesktop.swingworker.SwingWorker;
import org.jdesktop.swingx.JXHyperlink;

public class ImportDataAction extends AbstractAction {
    private JFrame importDataFrame;
    private JPanel mainPanel;
    private JXHyperlink rnaiExampleData;
    /**
     * Passed to every HeatMapConfig, to the file and clipboard importers and to Example, and saved
     * under LAST_DATA_TYPE_PROP when a data file is opened.
     */
    private int dataType;
    /**
     * Preference keys shared by the "Open Data File" link, the "Open Last Opened File" link and
     * the companion-file dialog, so the three must stay in agreement.
     */
    private final static String LAST_DATA_FILE_PROP = "data.file";
    private final static String LAST_CHIP_FILE_PROP = "chip.file";
    private final static String LAST_SIN_FILE_PROP = "sin.file";
    private final static String LAST_GIN_FILE_PROP = "gin.file";
    private final static String LAST_DATA_TYPE_PROP = "data.type";
    /**
     * Read in the constructor, which adds the "Open Last Opened File" link only when a file is
     * stored. The link names and opens the file stored when it is shown and clicked, since another
     * Import Data window may have opened a newer one.
     */
    private String lastDataFile;
    private JXHyperlink loadLastUsed;

    /**
     * Only builds the links and the panel; importDataFrame is still null here, so every listener
     * that touches it reads the field at click time, after actionPerformed has created the window.
     */
    public ImportDataAction() {
        super("Import Data…");
        Preferences prefs = Preferences.userNodeForPackage(ImportDataAction.class);
        this.lastDataFile = prefs.get(LAST_DATA_FILE_PROP, null);
        // Used by the clipboard import. The event source is the imported Dataset, opened here in a
        // new HeatMap. The import window is closed before the follow-up dialog opens.
        final ActionListener importCompleteListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                importDataFrame.dispose();
                promptForMetaInfoFiles(new HeatMap((Dataset) e.getSource(), "Clipboard", new HeatMapConfig(dataType)));
            }
        };
        if (lastDataFile != null) {
            // The label is built once from the file name, then rewritten in actionPerformed each
            // time the window is shown.
            loadLastUsed = new JXHyperlink(new AbstractAction("Open Last Opened File (" + new File(lastDataFile).getName() + ")") {
                public void actionPerformed(ActionEvent e) {
                    // The data file and its companion paths are read at click time, so they
                    // reflect whatever was last opened and saved. The data type falls back to 1
                    // when it was never stored.
                    Preferences prefs = Preferences.userNodeForPackage(ImportDataAction.class);
                    new Example(prefs.get(LAST_DATA_FILE_PROP, lastDataFile),
                            prefs.get(LAST_SIN_FILE_PROP, null),
                            prefs.get(LAST_GIN_FILE_PROP, null),
                            prefs.get(LAST_CHIP_FILE_PROP, null),
                            prefs.getInt(LAST_DATA_TYPE_PROP, 1));
                }
            });
        }
        JXHyperlink openData = new JXHyperlink(new AbstractAction("Open Data File…") {
            public void actionPerformed(ActionEvent e) {
                // Waits for the load task to reach DONE, then disposes the window and opens the
                // companion-file dialog for the loaded HeatMap. Because dispose runs before get(),
                // a failed load closes the window and only prints the exception.
                PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        if ("state".equals(evt.getPropertyName()) && evt.getNewValue() == SwingWorker.StateValue.DONE) {
                            BackgroundTask<HeatMap> t = (BackgroundTask<HeatMap>) evt.getSource();
                            importDataFrame.dispose();

                            try {
                                promptForMetaInfoFiles(t.get());
                            } catch (Exception x) {
                                x.printStackTrace();
                            }
                        }
                    }
                };
                Preferences prefs = Preferences.userNodeForPackage(ImportDataAction.class);
                // The stored location, if any, is passed to the chooser as its starting point.
                String lastDir = prefs.get("open.data.file.directory", null);
                File lastDirFile = lastDir != null ? new File(lastDir) : null;

                File file = FileChooser.showOpenDialog(importDataFrame, null, lastDirFile);
                // Cancelling the chooser leaves every stored preference unchanged.
                if (file == null) {
                    return;
                }
                // Clears the previous file's companions so "Open Last Opened File" cannot pair the
                // new data file with old chip or sample files. The companion dialog writes them
                // again if the user picks any.
                prefs.remove(LAST_CHIP_FILE_PROP);
                prefs.remove(LAST_SIN_FILE_PROP);
                prefs.remove(LAST_GIN_FILE_PROP);
                prefs.remove(LAST_DATA_TYPE_PROP);

                try {
                    // An IOException from getCanonicalPath skips both puts, leaving the previous
                    // data file and directory stored.
                    prefs.put(LAST_DATA_FILE_PROP, file.getCanonicalPath());
                    prefs.put("open.data.file.directory", file.getCanonicalPath());
                } catch (IOException x) {
                }
                prefs.putInt(LAST_DATA_TYPE_PROP, dataType);

                // Loading runs in the background; propertyChangeListener above receives the
                // finished task.
                new OpenDatasetFile().load(file, propertyChangeListener, dataType);
            }
        });
        JXHyperlink openDataDirectory = new JXHyperlink(new AbstractAction("Open Data Directory…") {
            public void actionPerformed(ActionEvent e) {
            }
        });
        JXHyperlink pasteData = new JXHyperlink(new AbstractAction("Paste data from clipboard") {
            public void actionPerformed(ActionEvent e) {
                // importCompleteListener receives the parsed Dataset as the event source and opens
                // it under the name "Clipboard".
                new ImportFromClipboard(null, importCompleteListener, dataType).actionPerformed(e);
            }
        });
        rnaiExampleData = new JXHyperlink(new AbstractAction("Open Ward, Lindqvist, Okafor et al. [PNAS 2008] Data") {
            public void actionPerformed(ActionEvent e) {
                // Reads the data, sample information and chip from remote URLs with no gene
                // information file and data type 1, through the same Example path as the last-file
                // link.
                new Example(
                        "http://downloads.example/cancer/software/rnai/data/Ward_Lindqvist_Okafor_PNAS_2008.gct",
                        "http://downloads.example/cancer/software/rnai/data/Ward_Lindqvist_Okafor_PNAS_2008.sin.xls",
                        null,
                        "http://downloads.example/cancer/software/rnai/data/Ward_Lindqvist_Okafor_PNAS_2008.chip",
                        1);
            }
        });

        JPanel panel = new JPanel();
        panel.setBackground(Color.WHITE);
        FormLayout formLayout = new FormLayout(UIUtil.createColumnStringForFormLayout(1), "");
        // With honorsVisibility set, hidden components give up their rows.
        formLayout.setHonorsVisibility(true);
        panel.setLayout(formLayout);
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        CellConstraints cc = new CellConstraints();
        // Each block appends a row, then places its component at getRowCount(), which is the index
        // of the row just added. Links and separators thus alternate down one column, and the
        // last-file link and its separator get rows only when a file was stored.
        formLayout.appendRow(RowSpec.decode("p"));
        panel.add(openData, cc.xy(1, formLayout.getRowCount()));
        formLayout.appendRow(RowSpec.decode("p"));
        panel.add(new JSeparator(), cc.xy(1, formLayout.getRowCount()));
        formLayout.appendRow(RowSpec.decode("p"));
        panel.add(openDataDirectory, cc.xy(1, formLayout.getRowCount()));
        formLayout.appendRow(RowSpec.decode("p"));
        panel.add(new JSeparator(), cc.xy(1, formLayout.getRowCount()));
        if (lastDataFile != null) {
            formLayout.appendRow(RowSpec.decode("p"));
            panel.add(loadLastUsed, cc.xy(1, formLayout.getRowCount()));
            formLayout.appendRow(RowSpec.decode("p"));
            panel.add(new JSeparator(), cc.xy(1, formLayout.getRowCount()));
        }
        formLayout.appendRow(RowSpec.decode("p"));
        panel.add(pasteData, cc.xy(1, formLayout.getRowCount()));
        formLayout.appendRow(RowSpec.decode("p"));
        panel.add(new JSeparator(), cc.xy(1, formLayout.getRowCount()));
        formLayout.appendRow(RowSpec.decode("p"));
        panel.add(rnaiExampleData, cc.xy(1, formLayout.getRowCount()));

        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        mainPanel.setBackground(Color.WHITE);
        mainPanel.add(panel, BorderLayout.CENTER);
    }

    /**
     * Creates the frame once and reuses it; mainPanel is added only on that first call, so later
     * calls just refresh the link text and show the window again.
     */
    public void actionPerformed(ActionEvent e) {
        if (importDataFrame == null) {
            importDataFrame = Application.createJFrame("Import Data");
            importDataFrame.setJMenuBar(new NoDataLoadedMenuBar());
            importDataFrame.getContentPane().add(mainPanel);
            importDataFrame.pack();
        }
        if (loadLastUsed != null) {
            // Reads the stored data file now rather than using lastDataFile, so the label matches
            // the file the link will actually open.
            loadLastUsed.setText("Open Last Opened File (" + new File(Preferences.userNodeForPackage(ImportDataAction.class)
                    .get(LAST_DATA_FILE_PROP, lastDataFile)).getName() + ")");
        }
        UIUtil.centerOnScreen(importDataFrame);
        importDataFrame.setVisible(true);
    }

    /**
     * Shows a dialog for optional chip, sample information and gene information files to attach to
     * a freshly loaded HeatMap. OK checks every filled path, loads each file, and stores or clears
     * its companion preference; Cancel closes the dialog without loading or saving anything.
     */
    private void promptForMetaInfoFiles(final HeatMap heatMap) {
        final JDialog dialog = PositionedDialog.createInstance(Application.getCurrentFrame());
        dialog.setTitle("Load Additional Files");
        final FileInputPanel chipFileInput = new FileInputPanel(dialog, null, FileInputPanel.OPEN_FILE, false);
        final FileInputPanel sinFileInput = new FileInputPanel(dialog, null, FileInputPanel.OPEN_FILE, false);
        final FileInputPanel ginFileInput = new FileInputPanel(dialog, null, FileInputPanel.OPEN_FILE, false);

        JPanel panel = new JPanel(new FormLayout(UIUtil.createColumnStringForFormLayout(2), UIUtil.createRowStringForFormLayout(3)));
        CellConstraints cc = new CellConstraints();
        panel.add(new JLabel("Chip File"), cc.xy(1, 1));
        panel.add(chipFileInput, cc.xy(3, 1));
        panel.add(new JLabel("Sample Information File"), cc.xy(1, 3));
        panel.add(sinFileInput, cc.xy(3, 3));

        final JButton okButton = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        JPanel buttonPanel = UIUtil.buildOKCancelBar(okButton, cancel);
        // Shared by OK and Cancel; for Cancel the source test fails and control goes straight to
        // dispose.
        final ActionListener l = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == okButton) {
                    // An empty field means "not specified" and yields a null File, which the
                    // loading steps below skip. All three paths are checked before anything is
                    // loaded, so a missing sample file stops the dialog before the chip is
                    // applied.
                    boolean chipFileSpecified = !chipFileInput.getText().equals("");
                    File chipFile = chipFileSpecified ? new File(chipFileInput.getText()) : null;
                    if (chipFileSpecified && !chipFile.exists()) {
                        UIUtil.showErrorDialog(dialog, "File " + chipFile + " not found.");
                        // Returning here skips dispose, so the dialog stays open for the user to
                        // correct the path.
                        return;
                    }
                    boolean sinFileSpecified = !sinFileInput.getText().equals("");
                    File sinFile = sinFileSpecified ? new File(sinFileInput.getText()) : null;
                    if (sinFileSpecified && !sinFile.exists()) {
                        UIUtil.showErrorDialog(dialog, "File " + sinFile + " not found.");
                        return;
                    }
                    boolean ginFileSpecified = !ginFileInput.getText().equals("");
                    File ginFile = ginFileSpecified ? new File(ginFileInput.getText()) : null;
                    if (ginFileSpecified && !ginFile.exists()) {
                        UIUtil.showErrorDialog(dialog, "File " + ginFile + " not found.");
                        return;
                    }
                    if (chipFile != null && chipFile.exists()) {
                        InputStream is = null;
                        try {
                            is = new BufferedInputStream(new FileInputStream(chipFile));
                            ChipParser parser = new ChipParser();
                            // The parser returns a list, and its first element is used as the
                            // chip.
                            Chip chip = (Chip) parser.parse(chipFile.getPath(), is).get(0);
                            heatMap.getModel().setChip(chip, true);
                        } catch (Exception e1) {
                            UIUtil.showErrorDialog(dialog, "An error occurred loading the file " + chipFile + ".");
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e1) {
                                }
                            }
                        }
                    }
                    if (sinFile != null && sinFile.exists()) {
                        try {
                            // Sample information is applied through the column-categorizing
                            // action, using the canonical path. A load error is reported, but the
                            // steps after it still run.
                            heatMap.getHeatMapPanel().getHeatMapEditorKit().getCategorizeColumnsAction().load(sinFile.getCanonicalPath());
                        } catch (IOException e1) {
                            UIUtil.showErrorDialog(dialog, "An error occurred loading the file " + sinFile + ".");
                        }
                    }
                    if (ginFile != null && ginFile.exists()) {
                        try {
                            // Gene information goes through the row-categorizing action in the
                            // same way.
                            heatMap.getHeatMapPanel().getHeatMapEditorKit().getCategorizeRowsAction().load(ginFile.getCanonicalPath());
                        } catch (IOException e1) {
                            UIUtil.showErrorDialog(dialog, "An error occurred loading the file " + ginFile + ".");
                        }
                    }

                    // remember the chosen files for next time
                    try {
                        // Each companion key is either overwritten or removed, so the stored set
                        // matches exactly what was entered in this dialog, even when loading one
                        // of the files failed. An IOException from a canonical path abandons the
                        // remaining updates.
                        Preferences prefs = Preferences.userNodeForPackage(ImportDataAction.class);
                        if (!chipFileSpecified) {
                            prefs.remove(LAST_CHIP_FILE_PROP);
                        } else {
                            prefs.put(LAST_CHIP_FILE_PROP, chipFile.getCanonicalPath());
                        }
                        if (!sinFileSpecified) {
                            prefs.remove(LAST_SIN_FILE_PROP);
                        } else {
                            prefs.put(LAST_SIN_FILE_PROP, sinFile.getCanonicalPath());
                        }
                        if (!ginFileSpecified) {
                            prefs.remove(LAST_GIN_FILE_PROP);
                        } else {
                            prefs.put(LAST_GIN_FILE_PROP, ginFile.getCanonicalPath());
                        }
                    } catch (IOException x) {
                    }
                }

                // Reached by Cancel and by OK once validation passes; the early returns above are
                // the only way the dialog stays open.
                dialog.dispose();
            }
        };
        cancel.addActionListener(l);
        okButton.addActionListener(l);
        dialog.getContentPane().add(panel);
        dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Pressing Enter in the dialog triggers OK.
        dialog.getRootPane().setDefaultButton(okButton);
        dialog.pack();
        dialog.setVisible(true);
    }

    /**
     * Constructing an instance starts the load. The chip and dataset fields are written on the
     * background thread in doInBackground and read afterwards in succeeded.
     */
    private class Example {
        private Chip chip;
        private Dataset dataset;

        public Example(final String gctFile, final String sampleInfoFile, final String geneInfoFile, final String chipFile, final int dataType) {
            new BackgroundTask<Void>("Load Data", "Loading Data") {
                protected Void doInBackground() throws Exception {
                    // The chip is read before the dataset. An error here is not caught inside the
                    // task, unlike the dataset read below.
                    if (chipFile != null) {
                        InputStream is = IOUtil.getInputStream(chipFile);
                        try {
                            Example.this.chip = ParserFactory.readChip(chipFile, is, false);
                        } finally {
                            is.close();
                        }
                    }
                    try {
                        // The parser is chosen from gctFile. A null parser, or any exception while
                        // reading, leaves dataset null, which sends succeeded down the
                        // spreadsheet-import branch.
                        DatasetParser parser = IOUtil.getDatasetParser(gctFile);
                        if (parser != null) {
                            Example.this.dataset = (Dataset) IOUtil.readDataset(gctFile, new DefaultDatasetCreator(), parser);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.err.println("Unable to find parser for " + new File(gctFile) + ".");
                    }
                    return null;
                }

                protected void succeeded(Void v) {
                    // No dataset was read, so the file is opened as a spreadsheet and handed to
                    // the interactive import frame. okListener then builds the HeatMap from the
                    // Dataset the user confirms there, applying the chip and sample information
                    // read for this example.
                    if (Example.this.dataset == null) {
                        final ActionListener okListener = new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                Example.this.dataset = (Dataset) e.getSource();
                                final HeatMap heatMap = new HeatMap(Example.this.dataset, IOUtil.getName(gctFile), new HeatMapConfig(dataType), null, null, null, null, null, null, true);
                                if (Example.this.chip != null) {
                                    heatMap.getModel().setChip(Example.this.chip, true);
                                }
                                if (sampleInfoFile != null) {
                                    heatMap.getHeatMapPanel().getHeatMapEditorKit().getCategorizeColumnsAction().load(sampleInfoFile);
                                }
                                importDataFrame.dispose();
                            }
                        };
                        try {
                            // An IOException from the spreadsheet read is printed and also shown
                            // to the user, and the Import Data window stays open.
                            ImportFromFile.showImportFrame(new ExcelReader(gctFile).getData(), null, IOUtil.getName(gctFile), okListener, dataType);
                        } catch (IOException e1) {
                            e1.printStackTrace();
                            UIUtil.showErrorDialog(Application.getCurrentFrame(), "Unable to parse the file " + IOUtil.getName(gctFile) + ".");
                        }
                    } else {
                        // The dataset was parsed directly: the chip, then the gene information,
                        // then the sample information are applied before the window is closed.
                        final HeatMap heatMap = new HeatMap(Example.this.dataset, IOUtil.getName(gctFile), new HeatMapConfig(dataType), null, null, null, null, null, null, true);
                        if (Example.this.chip != null) {
                            heatMap.getModel().setChip(Example.this.chip, true);
                        }
                        if (geneInfoFile != null) {
                            // Gene information is loaded into the heat map's row table model,
                            // which is cast to FieldToKeyToValueTableModel.
                            AnnotateFeaturesMenu.load(Application.getCurrentFrame(), (FieldToKeyToValueTableModel) heatMap.getModel().getRowTable().getModel(), geneInfoFile, null);
                        }
                        if (sampleInfoFile != null) {
                            heatMap.getHeatMapPanel().getHeatMapEditorKit().getCategorizeColumnsAction().load(sampleInfoFile);
                        }
                        importDataFrame.dispose();
                    }
                }
            }.execute();
        }
    }
}
