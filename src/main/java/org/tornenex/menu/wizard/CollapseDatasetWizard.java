/*
 * Collapses the rows of the current heat map's dataset into one row per gene symbol, then opens
 * the result as a new heat map along with a sortable mapping table. The first page asks where the
 * probe-to-symbol mapping comes from. Brancher then continues either with platform, chip and
 * method pages or with upload and method pages. Each page stores its choice in the shared settings
 * map and in user preferences. On finish, succeeded runs doCollapse on a background task: it picks
 * MAX or MEDIAN, has getGeneSymbols map every dataset row name to a symbol, and hands both to
 * CollapseDataset.execute.
 */
package org.tornenex.menu.wizard;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;

import org.tornenex.gui.BackgroundTask;
import org.tornenex.gui.FileInputPanel;
import org.tornenex.gui.PositionedDialog;
import org.tornenex.gui.UIUtil;
import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMap;
import org.tornenex.heatmap.HeatMapPanel;
import org.tornenex.heatmap.menu.HeatMapConfig;
import org.tornenex.io.csv.AnnotationFile;
import org.tornenex.io.gsea.ChipFile;
import org.tornenex.matrix.Dataset;
import org.tornenex.menu.RadioButtonPanel;
import org.tornenex.stats.CollapseDataset;
import org.tornenex.table.ExtendedTable;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardBranchController;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

/**
 * Wizard for collapsing a dataset based on gene symbols.
 */
public class CollapseDatasetWizard extends FTPFileSelectionWizard {
    /**
     * Supplies the dataset that succeeded collapses and whose frame title names the new heat map.
     */
    private HeatMapPanel heatMapPanel;

    public CollapseDatasetWizard(final HeatMapPanel heatMapPanel) {
        this.heatMapPanel = heatMapPanel;
    }

    /**
     * Menu action that opens the wizard through the inherited showWizard.
     */
    public Action createAction() {
        return new AbstractAction("Collapse Probes To Gene Symbols…") {
            public void actionPerformed(final ActionEvent e) {
                showWizard();
            }

        };
    }

    /**
     * Result of getGeneSymbols: geneSymbols runs parallel to the dataset rows (entry i belongs to
     * row i), and the description map is keyed by symbol, not by probe.
     */
    static public class GeneSymbolMappings {
            private String[] geneSymbols;
            private Map<String,String> geneSymbolToDescription;
    }



    /**
     * Returns null after showing an error dialog when no "Gene Symbol" column exists or either
     * reader throws IOException. A CSV annotation file is read unless isChipFile is set, in which
     * case ChipFile supplies both maps ready-made.
     */
    public GeneSymbolMappings getGeneSymbols(Dataset dataset, File file, final boolean isChipFile) {

        Map<String,String> featureIdToGeneSymbol = null;
        Map<String,String> geneSymbolToDescription = null;

        try {

            // isChipFile is false for the website source, whose file is parsed here as annotation
            // CSV.
            if (!isChipFile) {
                AnnotationFile csvFile = new AnnotationFile(file.getAbsolutePath(), true, null);
                int geneSymbolColumnIdx = -1;
                int geneDescriptionColumnIdx = -1;
                geneSymbolToDescription = new HashMap<String, String>();

                final int cols = csvFile.getColumnCount();
                // Column names match case-insensitively, and if a header appears twice the later
                // column wins because the index is overwritten.
                for (int j = 0; j < cols; j++) {
                    if ("Gene Symbol".equalsIgnoreCase(csvFile.getColumnName(j))) {
                        geneSymbolColumnIdx = j;
                    }
                    if ("Gene Title".equalsIgnoreCase(csvFile.getColumnName(j))) {
                        geneDescriptionColumnIdx = j;
                    }
                }

                // The symbol column is required, while the "Gene Title" column is optional and
                // only feeds descriptions.
                if (geneSymbolColumnIdx == -1) {
                    UIUtil.showErrorDialog(Application.getCurrentFrame(), "Unable to find Gene Symbol column.");
                    return null;
                }

                featureIdToGeneSymbol = new HashMap<String, String>();
                final int rows = csvFile.getRowCount();
                for (int i = 0; i < rows; i++) {
                    final String probe = csvFile.getRowName(i);
                    final String geneSymbol = csvFile.getValue(probe, geneSymbolColumnIdx);
                    featureIdToGeneSymbol.put(probe, geneSymbol);
                    // Keyed by symbol, so when several probes share a symbol the title from the
                    // last such row is the one kept.
                    if (geneDescriptionColumnIdx!=-1) geneSymbolToDescription.put(geneSymbol, csvFile.getValue(probe, geneDescriptionColumnIdx));
                }

            } else {
                ChipFile chipFile = new ChipFile(file);
                featureIdToGeneSymbol = chipFile.getProbeSetIdToGeneSymbol();
                geneSymbolToDescription = chipFile.getGeneSymbolToDescription();
            }

            // Dataset rows whose name is not a probe in the file get null; e.g. rows "p1","p2"
            // with mapping {p1→TP53} give ["TP53", null].
            String[] geneSymbols = new String[dataset.getRowCount()];
            final int rows = dataset.getRowCount();
            for (int i = 0; i < rows; i++) {
                String rowName = dataset.getRowName(i);
                geneSymbols[i] =  featureIdToGeneSymbol.get(rowName);
            }

                GeneSymbolMappings m = new GeneSymbolMappings();
                m.geneSymbols = geneSymbols;
                m.geneSymbolToDescription = geneSymbolToDescription;

            return m;

        } catch (IOException x) {
            x.printStackTrace();
            UIUtil.showErrorDialog(Application.getCurrentFrame(), "An error occurred while retrieving the gene symbols.");
        }
        return null;
    }

    /**
     * The wizard starts on ChooseFileSourcePage, and Brancher supplies the rest of the pages.
     */
    protected Wizard createWizard() {
        return new Brancher().createWizard();
    }

    /**
     * Any method string other than collapseMethods[0] falls through to MEDIAN. Reordering that
     * array silently swaps the two options. Returns null when the gene symbols could not be read;
     * the user has been told already.
     */
    public CollapseDataset.CollapseDatasetResult doCollapse(final Dataset dataset, final Map map) {
        CollapseDataset collapseDataset = new CollapseDataset(dataset);

        String collapseMethod = (String) map.get(CollapseMethodPage.COLLAPSE_METHOD_PREF);
        if (collapseMethod.equals(CollapseMethodPage.collapseMethods[0])) {
            collapseDataset.setCollapseMethod(CollapseDataset.CollapseMethodOption.MAX);
        } else {
            collapseDataset.setCollapseMethod(CollapseDataset.CollapseMethodOption.MEDIAN);
        }
        // FILE_SOURCE_PREF was stored by ChooseFileSourcePage.allowNext; only choices[1] (custom
        // chip file) selects ChipFile parsing, and choices[0] selects annotation CSV.
        boolean isChipFile = map.get(ChooseFileSourcePage.FILE_SOURCE_PREF).equals(ChooseFileSourcePage.choices[1]);

        // getFile comes from the parent wizard class and names the file picked on the branch's
        // pages.
        final GeneSymbolMappings mappping = getGeneSymbols(dataset, getFile(), isChipFile);
        if (mappping == null) {
            return null;
        }

        return collapseDataset.execute(mappping.geneSymbols, mappping.geneSymbolToDescription);

    }

    /**
     * Treats null, the "---" placeholder and the empty string all as no symbol; e.g. "---" gives
     * true and "TP53" false.
     */
    public static boolean isGeneSymbolEmpty(String geneSymbol) {
        return geneSymbol == null || "---".equals(geneSymbol) || "".equals(geneSymbol);
    }


    @Override
    protected void succeeded(final Map map) {
        // Collapsing and file reading run off the event thread inside BackgroundTask; a null
        // result means an error dialog has already been shown, so nothing more is done.
        new BackgroundTask<Void>("Collapse Dataset", "Collapsing dataset") {
            protected Void doInBackground() throws Exception {
                Dataset dataset = heatMapPanel.getModel().getDataset(true, true, false);
                try {
                    final CollapseDataset.CollapseDatasetResult result = doCollapse(dataset, map);
                    if (result == null) {
                        return null;
                    }
                    // The new heat map is titled from the current frame, e.g. "Study" becomes
                    // "Study-collapsed".
                    new HeatMap(result.getDataset(), Application.getCurrentFrame().getTitle()+"-collapsed", new HeatMapConfig());
                    final JDialog dialog = PositionedDialog.createInstance(Application.getCurrentFrame());
                    dialog.setTitle("Symbol To Probe Set Mapping");
                    final ExtendedTable table = new ExtendedTable(result.getTableModel());
                    table.setSortable(true);
                    dialog.getContentPane().add(UIUtil.createScrollPane(table));
                    dialog.pack();
                    dialog.setVisible(true);

                } catch (RuntimeException x) {
                    // Any runtime failure during collapse or display is reported as a probe
                    // mismatch, with the original exception kept as the cause.
                    throw new Exception("The chip you selected does not contain probes that match the probes in your heat map", x);
                }
                return null;
            }
        }.execute();
    }

    /**
     * First page; its choice is stored under FILE_SOURCE_PREF in both settings and preferences,
     * where Brancher and doCollapse read it back.
     */
    public static class ChooseFileSourcePage extends WizardPage
    {

        public static final String FILE_SOURCE_PREF = "file.source";

        private RadioButtonPanel buttonPanel;

        /**
         * Order matters: choices[0] sends Brancher to the website pages, and choices[1] makes
         * doCollapse parse a chip file.
         */
        public static final String[] choices = new String[] {"Use File From Website", "Provide Custom Chip File"};


        public ChooseFileSourcePage()
        {
            super(false);
        }

        public WizardPanelNavResult allowNext(String stepName, Map settings,
                                              Wizard wizard)
        {

            final int selectionIndex = buttonPanel.getSelectionIndex();
            settings.put(FILE_SOURCE_PREF, choices[selectionIndex]);
            final Preferences prefs = Preferences.userNodeForPackage(CollapseDatasetWizard.class);
            prefs.put(FILE_SOURCE_PREF, choices[selectionIndex]);
            return WizardPanelNavResult.PROCEED;
        }

        /**
         * Rebuilt on every render with the last saved choice preselected; removeAll keeps a
         * revisit from stacking a second panel.
         */
        protected void renderingPage()
        {
            final Preferences prefs = Preferences.userNodeForPackage(CollapseDatasetWizard.class);
            buttonPanel = new RadioButtonPanel(choices,
                    prefs.get(FILE_SOURCE_PREF, ""));
            removeAll();
            add(buttonPanel);
        }

        public static String getDescription()
        {
            return "Choose file source";
        }
    }


    /**
     * Last page of both branches, so it records its choice in allowFinish rather than allowNext.
     */
    public static class CollapseMethodPage extends WizardPage
    {
        public static final String COLLAPSE_METHOD_PREF = "collapse.method";
    public static final String[] collapseMethods = new String[] {"Use Maximum Probe", "Use Median Probe"};
        private RadioButtonPanel collapsePanel;


        public CollapseMethodPage()
        {
            super(false);
        }


        public WizardPanelNavResult allowFinish(String stepName, Map settings,
                                                Wizard wizard)
        {

            final int selectionIndex = collapsePanel.getSelectionIndex();
            // doCollapse compares this stored string with collapseMethods[0] to choose MAX.
            settings.put(COLLAPSE_METHOD_PREF, collapseMethods[selectionIndex]);
            final Preferences prefs = Preferences.userNodeForPackage(CollapseDatasetWizard.class);
            prefs.put(COLLAPSE_METHOD_PREF, collapseMethods[selectionIndex]);
            return WizardPanelNavResult.PROCEED;
        }


        protected void renderingPage()
        {
            final Preferences prefs = Preferences.userNodeForPackage(CollapseDatasetWizard.class);
            collapsePanel
                    = new RadioButtonPanel(collapseMethods,
                    prefs.get(COLLAPSE_METHOD_PREF, null));
            removeAll();
            add(collapsePanel);
        }


        public static String getDescription()
        {
            return "Choose collapse method";
        }
    }


    public static class UploadChipFilePage extends WizardPage
    {
        /**
         * A different key from ChooseFileSourcePage.FILE_SOURCE_PREF ("file.source"), so the chip
         * path and the source choice do not overwrite each other.
         */
        private static final String FILE_SOURCE_PREF = "chip.file.source";
        private FileInputPanel chipFileBrowser;


        public UploadChipFilePage()
        {
            super(false);
        }


        public WizardPanelNavResult allowNext(String stepName, Map settings,
                                              Wizard wizard)
        {

            final String text = chipFileBrowser.getText();
            // The wizard stays on this page until the typed path names an existing file.
            if (!new File(text).exists()) {
                return WizardPanelNavResult.REMAIN_ON_PAGE;
            }
            settings.put(FILE_SOURCE_PREF, text);
            final Preferences prefs = Preferences.userNodeForPackage(CollapseDatasetWizard.class);
            prefs.put(FILE_SOURCE_PREF, text);
            // Besides the path string, the chosen file is also stored as a File under "File".
            settings.put("File", new File(text));
            return WizardPanelNavResult.PROCEED;
        }


        protected void renderingPage()
        {
            final Preferences prefs = Preferences.userNodeForPackage(CollapseDatasetWizard.class);
            chipFileBrowser = new FileInputPanel(UIUtil.getWindowForComponent(this), prefs.get(FILE_SOURCE_PREF, ""), FileInputPanel.OPEN_FILE, false);
            removeAll();
            add(chipFileBrowser);
        }


        public static String getDescription()
        {
            return "Choose chip file";
        }
    }


    /**
     * Both branch wizards are built once at construction and share the inherited resultProducer.
     */
    class Brancher extends WizardBranchController {
        Wizard chipFileWizard;
        Wizard websiteWizard;

        Brancher() {
            super(new WizardPage[]{
                new ChooseFileSourcePage(),
            });

            Class<?>[] chipFilePages = {
                    UploadChipFilePage.class,
                    CollapseMethodPage.class,
            };

            Class<?>[] websitePages = {
                    PlatformPage.class,
                    ChipPage.class,
                    CollapseMethodPage.class,
            };

            chipFileWizard = WizardPage.createWizard("Collapse Dataset", chipFilePages, resultProducer);
            websiteWizard = WizardPage.createWizard("Collapse Dataset", websitePages, resultProducer);
        }

        public Wizard getWizardForStep(String step, Map data) {
            if (ChooseFileSourcePage.class.getName().equals(step)) {
                // Any value other than choices[0], including a missing one, falls through to the
                // chip file branch.
                if (ChooseFileSourcePage.choices[0].equals(data.get(ChooseFileSourcePage.FILE_SOURCE_PREF))) {
                    return websiteWizard;
                } else
                    return chipFileWizard;
            }
            // Null for any other step means no branch is chosen yet.
            return null;
        }
    }


}
