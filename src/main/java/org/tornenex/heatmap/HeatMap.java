/*
 * Builds a Swing window around a HeatMapPanel for one dataset, adding a menu bar, an optional
 * status bar with shown and selected counts, and optional loading and saving of preferences. The
 * static methods form a startup chain: main shows a modal registration dialog while a per-user
 * flag is unset, then on the event thread starts either ImportDataAction or run. run turns
 * command-line flags, or a file picked in a chooser, into file paths. launch parses the dataset,
 * reads optional tree files, builds the frame, then loads sample info, gene set and chip files
 * into it. Every constructor funnels into the ten-argument one, and close ends the JVM once no
 * frame is showing.
 */
package org.tornenex.heatmap;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import edu.mit.broad.genome.parsers.ChipParser;
import edu.mit.broad.vdb.chip.Chip;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.tornenex.category.CategoryColorModel;
import org.tornenex.category.CategoryModel;
import org.tornenex.category.DefaultCategoryColorModel;
import org.tornenex.category.DefaultCategoryModel;
import org.tornenex.clustering.hierarchical.AtrGtrReader;
import org.tornenex.clustering.hierarchical.ColumnTreePanel;
import org.tornenex.clustering.hierarchical.FeatureTreePanel;
import org.tornenex.gui.FileChooser;
import org.tornenex.gui.OS;
import org.tornenex.gui.PositionedDialog;
import org.tornenex.gui.RegisterPanel;
import org.tornenex.gui.UIUtil;
import org.tornenex.heatmap.menu.HeatMapConfig;
import org.tornenex.heatmap.menu.HeatMapMenuBar;
import org.tornenex.heatmap.menu.file.ImportFromFile;
import org.tornenex.io.IOUtil;
import org.tornenex.io.excel.ExcelReader;
import org.tornenex.io.matrix.DatasetParser;
import org.tornenex.io.matrix.DefaultDatasetCreator;
import org.tornenex.matrix.Dataset;

/**
 * A heat map viewer frame.
 */
public class HeatMap {

    /**
     * Window created by Application.createJFrame; closing it reaches close through the window
     * listener.
     */
    protected JFrame frame;
    /**
     * Panel with the heat map and its row and column tables; getModel returns the model it owns.
     */
    protected HeatMapPanel heatMap;
    /**
     * Options the frame was built with; close reads savePreferences from it.
     */
    protected HeatMapConfig config;

   /**
    * Shows the frame with default options, no trees and default category and color models.
    */
   public HeatMap(Dataset dataset, String title) {
        this(dataset, title, new HeatMapConfig(), null, null, null, null, null, null, true);
    }

    /**
     * Like the one-argument form but with caller-supplied annotation models; any null among them
     * is replaced by a default.
     */
    public HeatMap(Dataset dataset, String title,
                   CategoryModel rowAnnotatorModel, CategoryModel columnAnnotatorModel,
                   CategoryColorModel rowAnnotatorColorModel, CategoryColorModel columnAnnotatorColorModel) {
        this(dataset, title, new HeatMapConfig(), null, null, rowAnnotatorModel, columnAnnotatorModel,
                rowAnnotatorColorModel, columnAnnotatorColorModel, true);
    }

    public HeatMap(Dataset dataset, String title, HeatMapConfig c) {
        this(dataset, title, c, null, null, null, null, null, null, true);
    }

    /**
     * Null options and null category or color models are replaced by defaults, and the row
     * category default is built with true unlike the column one. Either tree panel may be null.
     * The panel must exist before the menu bar and listeners, which all take it. With showFrame
     * false the frame is only packed, leaving it to the caller to show.
     */
    public HeatMap(Dataset data, String title, HeatMapConfig options,
                   FeatureTreePanel featureTree, ColumnTreePanel sampleTree,
                   CategoryModel rowAnnotatorModel, CategoryModel columnAnnotatorModel,
                   CategoryColorModel rowAnnotatorColorModel, CategoryColorModel columnAnnotatorColorModel,
                   boolean showFrame) {

        if (options == null) {
            options = new HeatMapConfig();
        }

        if (rowAnnotatorModel == null) {
            rowAnnotatorModel = new DefaultCategoryModel(true);
        }
        if (columnAnnotatorModel == null) {
            columnAnnotatorModel = new DefaultCategoryModel();
        }
        if (rowAnnotatorColorModel == null) {
            rowAnnotatorColorModel = new DefaultCategoryColorModel();
        }
        if (columnAnnotatorColorModel == null) {
            columnAnnotatorColorModel = new DefaultCategoryColorModel();
        }

        frame = Application.createJFrame(title);
        Application.setResourceBundleManager(Application.getCurrentFrame(), options.getResourceBundleManager());

        heatMap = new HeatMapPanel(data, featureTree, sampleTree, options,
                rowAnnotatorModel, columnAnnotatorModel,
                rowAnnotatorColorModel, columnAnnotatorColorModel);

        config = options;

        // windowClosed fires after the frame is disposed, so close runs then; inside close the
        // frame is no longer visible and is not disposed again.
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                close();
            }
        });

        if (options.loadPreferences) {
            heatMap.loadPreferences();
        }

        // The shutdown hook saves preferences on any JVM exit, including the System.exit calls in
        // close and run, so saving can happen both here and in close.
        if (config.savePreferences) {
            Runtime.getRuntime()
                    .addShutdownHook(
                            new Thread() {
                                public void run() {
                                    heatMap.savePreferences();
                                }
                            });
        }

        final HeatMapMenuBar menuBar = new HeatMapMenuBar(heatMap, options);
        frame.setJMenuBar(menuBar);

        // The status bar is built only when the tools menu option is on.
        if (options.showToolsMenu) {
            // Both counts start at the full row count; the table listener below replaces the first
            // with the shown count.
            final JLabel statusLabel = new JLabel("Showing " + data.getRowCount() + " out of " + data.getRowCount() + " " + Application.getString("features"));
            heatMap.getRowTable().getModel().addTableModelListener(new TableModelListener() {
                public void tableChanged(TableModelEvent e) {
                    // The dataset fetched with these flags gives the shown row count, while the
                    // total always comes from the data passed in, e.g. 'Showing 40 out of 100
                    // features'.
                    Dataset dataset = heatMap.getModel().getDataset(false, false, true);
                    statusLabel.setText("Showing " + dataset.getRowCount() + " out of " + data.getRowCount() + " " + Application.getString("features"));
                }
            });
            final JLabel selectionLabel = new JLabel("    ");

            ListSelectionListener l = new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    // Intermediate events during a drag are skipped, so the label is rebuilt once
                    // per finished selection change.
                    if (e.getValueIsAdjusting()) {
                        return;
                    }

                    // Example: 3 rows and 1 column selected gives '3 features, 1 column selected';
                    // with nothing selected the label becomes empty.
                    int rowCount = heatMap.getRowTable().getSelectedRowCount();
                    int columnCount = heatMap.getColumnTable().getSelectedColumnCount();
                    StringBuffer text = new StringBuffer();
                    if (rowCount > 0) {
                        text.append(rowCount);
                        text.append(" ");
                        text.append(rowCount == 1 ? Application.getString("feature") : Application.getString("features"));
                        if (columnCount > 0) {
                            text.append(", ");
                        }
                    }
                    if (columnCount > 0) {
                        text.append(columnCount);
                        text.append(" ");
                        text.append(columnCount == 1 ? Application.getString("column") : Application.getString("columns"));
                    }
                    if (rowCount > 0 || columnCount > 0) {
                        text.append(" selected");
                    }
                    selectionLabel.setText(text.toString());
                }
            };

            // The same listener watches row selection, the column table's column selection and its
            // row selection, so a change in any of them refreshes the label.
            heatMap.getRowTable().getSelectionModel().addListSelectionListener(l);
            heatMap.getColumnTable().getColumnModel().getSelectionModel().addListSelectionListener(l);
            heatMap.getColumnTable().getSelectionModel().addListSelectionListener(l);

            // Columns are a 5dlu margin, the left-aligned status label, a 5dlu gap, the
            // right-aligned selection label and a 15dlu margin; one growing row.
            JPanel bottomPanel = new JPanel(new FormLayout("5dlu, left:pref:g, 5dlu, right:pref:g, 15dlu", "pref:g"));
            CellConstraints cc = new CellConstraints();
            bottomPanel.add(statusLabel, cc.xy(2, 1));
            bottomPanel.add(selectionLabel, cc.xy(4, 1));

            frame.getContentPane().add(bottomPanel, BorderLayout.SOUTH);
        }
        // The panel fills the centre with or without the status bar.
        frame.getContentPane().add(heatMap, BorderLayout.CENTER);

        if (showFrame) {
            UIUtil.showFrame(frame);
        } else {
            frame.pack();
        }
    }

    /**
     * Copies the annotation models of an existing model into new default models; the color models
     * are cast to DefaultCategoryColorModel, so another implementation raises ClassCastException.
     */
    public HeatMap(Dataset data, String title, HeatMapModel model, HeatMapConfig config) {
        this(data, title, config, null, null,
                new DefaultCategoryModel(model.getRowAnnotatorModel()),
                new DefaultCategoryModel(model.getColumnAnnotatorModel()),
                new DefaultCategoryColorModel((DefaultCategoryColorModel) model.getRowAnnotatorColorModel()),
                new DefaultCategoryColorModel((DefaultCategoryColorModel) model.getColumnAnnotatorColorModel()),
                true);
    }

    /**
     * Saves preferences if configured and disposes the frame if it is still visible. When the
     * application was not started from R and no frame is showing any more, the JVM exits with
     * status 0, so closing the last window ends a standalone run.
     */
    public void close() {
        if (config.savePreferences) {
            heatMap.savePreferences();
        }
        if (frame.isVisible()) {
            frame.dispose();
        }
        if (Application.initFromREnvironment) {
            return;
        }
        Frame[] frames = Frame.getFrames();
        boolean visible = false;
        if (frames != null) {
            for (Frame f : frames) {
                if (f.isShowing()) {
                    visible = true;
                    break;
                }
            }
        }

        if (!visible) {
            System.exit(0);
        }
    }

    public HeatMapPanel getHeatMapPanel() {
        return heatMap;
    }

    public JFrame getJFrame() {
        return frame;
    }

    public HeatMapModel getModel() {
        return heatMap.getModel();
    }

    /**
     * Run through invokeAndWait by run, which reads file afterwards and treats null as no choice.
     */
    private static class FileSelectorRunnable implements Runnable {
        File file;
        private File dir;

        public FileSelectorRunnable(File dir) {
            this.dir = dir;
        }

        public void run() {
            // On macOS the dialog gets no parent; elsewhere a new titled frame is passed as its
            // parent.
            JFrame frame = OS.isMac() ? null : new JFrame("HeatMap - Open Dataset");
            file = FileChooser.showOpenDialog(frame, "Open Dataset", dir);
        }
    }

    /**
     * Returns null without a reader, giving a panel with no row tree. Otherwise the tree is 150
     * pixels wide with 12-pixel leaves, and its height is the preferred height after the element
     * height is set.
     */
    public static FeatureTreePanel createFeatureTree(AtrGtrReader gtrReader) {
        FeatureTreePanel geneTree = null;
        int geneTreeWidth = 150;
        int elementSize = 12;
        if (gtrReader != null) {
            geneTree = new FeatureTreePanel(gtrReader);
            geneTree.setElementHeight(elementSize);
            Dimension size = new Dimension(geneTreeWidth, geneTree.getPreferredSize().height);
            geneTree.setPreferredSize(size);
            geneTree.setSize(size);
        }
        return geneTree;
    }

    /**
     * Column counterpart of createFeatureTree: null without a reader, else 150 pixels high with
     * 12-pixel leaves and its preferred width.
     */
    public static ColumnTreePanel createSampleTree(AtrGtrReader atrReader) {
        ColumnTreePanel arrayTree = null;
        int arrayTreeHeight = 150;
        int elementSize = 12;
        if (atrReader != null) {
            arrayTree = new ColumnTreePanel(atrReader);
            arrayTree.setElementWidth(elementSize);
            Dimension size = new Dimension(arrayTree.getPreferredSize().width, arrayTreeHeight);
            arrayTree.setPreferredSize(size);
            arrayTree.setSize(size);
        }
        return arrayTree;
    }

    /**
     * Returns null after opening the spreadsheet import window when no parser matches or reading
     * fails, and throws RuntimeException when a tree file cannot be read. Otherwise the frame is
     * built and shown first, then sample info and gene set files are loaded through the editor
     * kit's categorize actions. A chip file error only shows a dialog; the frame is still
     * returned.
     */
    public static HeatMap launch(String inputFile, String sinOrSampleInfoFile, String ginOrGeneSetFile,
                                 String atrFile, String gtrFile, String chipFile,
                                 HeatMapConfig options,
                                 CategoryModel rowAnnotatorModel, CategoryModel columnAnnotatorModel,
                                 CategoryColorModel rowAnnotatorColorModel, CategoryColorModel columnAnnotatorColorModel) {

        Dataset dataset = null;
        try {
            // A null parser or any exception while reading leaves dataset null, which falls
            // through to the spreadsheet import below.
            DatasetParser parser = IOUtil.getDatasetParser(inputFile);
            if (parser != null) {
                dataset = (Dataset) IOUtil.readDataset(inputFile, new DefaultDatasetCreator(), parser);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("Unable to find parser for " + new File(inputFile) + ".");
        }

        if (dataset == null) {
            File file = new File(inputFile);
            try {
                // The file is read as a spreadsheet and handed to the import window with the
                // configured data type; launch itself builds no frame in this case.
                ImportFromFile.showImportFrame(new ExcelReader(file).getData(), null, file.getName(), null, options.dataType);
            } catch (IOException e1) {
                e1.printStackTrace();
                UIUtil.showErrorDialog(Application.getCurrentFrame(), "Unable to parse the file " + file.getName() + ".");
            }
            return null;
        }

        AtrGtrReader gtrReader = null;
        if (gtrFile != null) {
            try {
                // Entry i holds row i's 'gene id' metadata, which AtrGtrReader uses to match tree
                // nodes to dataset rows.
                String[] geneIds = new String[dataset.getRowCount()];
                int rows = dataset.getRowCount();
                for (int i = 0; i < rows; i++) {
                    geneIds[i] = (String) dataset.getRowMetadata(i, "gene id");
                }
                gtrReader = new AtrGtrReader(geneIds, gtrFile);
            } catch (IOException e) {
                UIUtil.showErrorDialog(null, "An error occurred while reading the file " + gtrFile);
                // Rethrown after the dialog, so launch stops instead of showing the heat map
                // without its tree.
                throw new RuntimeException(e);
            }
        }

        AtrGtrReader atrReader = null;
        if (atrFile != null) {
            try {
                // Entry j holds column j's 'array id' metadata, matching column tree nodes to
                // dataset columns.
                String[] arrayIds = new String[dataset.getColumnCount()];
                int columns = dataset.getColumnCount();
                for (int j = 0; j < columns; j++) {
                    arrayIds[j] = (String) dataset.getColumnMetadata(j, "array id");
                }
                atrReader = new AtrGtrReader(arrayIds, atrFile);
            } catch (IOException e) {
                UIUtil.showErrorDialog(null, "An error occurred while reading the file " + atrFile);
                throw new RuntimeException(e);
            }
        }

        if (dataset != null) {
            HeatMap heatMap = new HeatMap(dataset, IOUtil.getName(inputFile), options,
                    createFeatureTree(gtrReader), createSampleTree(atrReader),
                    rowAnnotatorModel, columnAnnotatorModel,
                    rowAnnotatorColorModel, columnAnnotatorColorModel,
                    true);

            if (sinOrSampleInfoFile != null) {
                heatMap.getHeatMapPanel().getHeatMapEditorKit().getCategorizeColumnsAction().load(sinOrSampleInfoFile);
            }

            if (ginOrGeneSetFile != null) {
                heatMap.getHeatMapPanel().getHeatMapEditorKit().getCategorizeRowsAction().load(ginOrGeneSetFile);
            }

            if (chipFile != null) {
                InputStream is = null;
                try {
                    is = new BufferedInputStream(new FileInputStream(chipFile));
                    ChipParser parser = new ChipParser();
                    // Only the first object the chip parser returns is used.
                    Chip chip = (Chip) parser.parse(chipFile, is).get(0);
                    heatMap.getModel().setChip(chip, true);
                } catch (Exception e) {
                    UIUtil.showErrorDialog(Application.getCurrentFrame(), "An error occurred loading the file " + chipFile + ".");
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
            return heatMap;
        } else {
            throw new RuntimeException("No dataset loaded.");
        }
    }


    /**
     * With no arguments the viewer starts from the import action; otherwise run gets the
     * arguments. Both paths are queued on the event thread after registration.
     */
    public static void main(String[] args) {

        Application.standaloneInit("Data Visualization Explorer");

        Preferences p = Preferences.userNodeForPackage(RegisterPanel.class);
        boolean registered = p.getBoolean("Data Visualization Explorer" + ".registered", false);
        // The dialog is modal, so main blocks here until the panel's action disposes it; the
        // window's own close button does nothing.
        if (!registered) {
            // invisible owner frame for the modal registration dialog
            final JFrame hidden = new JFrame();
            final JDialog d = PositionedDialog.createInstance(hidden);
            d.setTitle("Register Data Visualization Explorer");
            d.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            d.getContentPane().add(new RegisterPanel(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            d.dispose();
                            hidden.dispose();
                        }
                    }));
            d.pack();
            d.setModal(true);
            d.setVisible(true);
        }

        if (args.length == 0) {
            UIUtil.invokeLater(new Runnable() {
                public void run() {
                    new ImportDataAction().actionPerformed(null);
                }
            });
        } else {
            UIUtil.invokeLater(new Runnable() {
                public void run() {
                    try {
                        HeatMap.run(args);
                    } catch (Throwable x) {
                        x.printStackTrace();
                        System.exit(0);
                    }
                }
            });
        }
    }

    /**
     * args[0] is the dataset path; each later argument is a two-character flag joined to its value
     * with no space, e.g. '-sclasses.cls' sets the sample info file. Empty values are skipped and
     * an unknown flag exits with status 1. With no arguments a chooser opened at the last used
     * directory supplies the file. Annotation models are passed as null, so the constructor builds
     * defaults.
     */
    public static void run(String[] args) {

        // input files
        String sampleInfoFile = null;
        String geneSetFile = null;
        String gtrFile = null;
        String atrFile = null;
        String chipFile = null;
        String inputFile = null;

        Preferences prefs = Preferences.userNodeForPackage(HeatMap.class);

        String dir = prefs.get("directory", null);
        File f = dir != null ? new File(dir) : null;

        if (args.length == 0) {
            FileSelectorRunnable r = new FileSelectorRunnable(f);
            try {
                UIUtil.invokeAndWait(r);
            } catch (Exception e1) {
                e1.printStackTrace();
                System.exit(1);
            }
            File file = r.file;
            if (file == null) {
                System.exit(1);
            }
            // The chosen file's directory is stored under 'directory' and used as the chooser's
            // start on the next run.
            prefs.put("directory", file.getParent());
            try {
                // For a .cdt file, sibling files with the same base name are picked up when they
                // exist, e.g. data.cdt brings in data.gtr as the row tree and data.atr as the
                // column tree.
                if (file.getName().toLowerCase().endsWith(".cdt")) {
                    String baseName = IOUtil.getBaseFileName(file);
                    File gtr = new File(file.getParentFile(), baseName + ".gtr");
                    if (gtr.exists()) {
                        gtrFile = gtr.getCanonicalPath();
                    }
                    File atr = new File(file.getParentFile(), baseName + ".atr");
                    if (atr.exists()) {
                        atrFile = atr.getCanonicalPath();
                    }
                }
                inputFile = file.getCanonicalPath();
            } catch (IOException e) {
                System.exit(1);
            }
        } else {
            inputFile = args[0];
            for (int i = 1; i < args.length; i++) {
                // Each option must be at least two characters long, since the flag is always its
                // first two characters.
                String flag = args[i].substring(0, 2);
                String value = args[i].substring(2, args[i].length());
                value = value.trim();
                if (value.equals("")) {
                    continue;
                }
                if (flag.equals("-s")) {
                    sampleInfoFile = value;
                } else if (flag.equals("-f")) {
                    geneSetFile = value;
                } else if (flag.equals("-a")) {
                    atrFile = value;
                } else if (flag.equals("-g")) {
                    gtrFile = value;
                } else if (flag.equals("-c")) {
                    chipFile = value;
                } else {
                    System.err.println("Unknown option: " + flag);
                    System.exit(1);
                }
            }
        }
        launch(inputFile, sampleInfoFile, geneSetFile, atrFile, gtrFile, chipFile, new HeatMapConfig(),
                null, null, null, null);
    }
}
