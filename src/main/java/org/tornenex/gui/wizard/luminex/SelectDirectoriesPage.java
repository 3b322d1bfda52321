/*
 * Collects an analyte mapping file and a location mapping directory, then applies them when Next
 * is pressed. allowNext checks that both inputs are filled and loads the analyte mapping. It then
 * indexes the directory's non-hidden files by lower-cased base name. For each parser in the wizard
 * settings, it looks up the location file whose key equals the parser's batch and calls rename
 * with both mappings. Any empty input, unreadable file, unmatched batch or missing mapping keeps
 * the wizard on this page; parsers earlier in the array have already had rename called by then.
 */
package org.tornenex.gui.wizard.luminex;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;

import org.tornenex.gui.FileInputPanel;
import org.tornenex.gui.UIUtil;
import org.tornenex.io.IOUtil;
import org.tornenex.io.luminex.LuminexCsvParser;
import org.tornenex.io.matrix.dchip.MappingFile;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class SelectDirectoriesPage extends WizardPage {

    /**
     * Picks a single file; the input below picks a directory.
     */
    private FileInputPanel analyteInput = new FileInputPanel(UIUtil.getWindowForComponent(this), null, FileInputPanel.OPEN_FILE, false);
    private FileInputPanel locationInput = new FileInputPanel(UIUtil.getWindowForComponent(this), null, FileInputPanel.OPEN_DIRECTORY, false);

    public SelectDirectoriesPage() {

        setLayout(new FormLayout(UIUtil.createColumnStringForFormLayout(2),
                UIUtil.createRowStringForFormLayout(3)));
        CellConstraints cc = new CellConstraints();
        add(new JLabel("Analyte Mapping File"), cc.xy(1, 1));
        add(analyteInput, cc.xy(3, 1));

        add(new JLabel("Location Mapping Directory"), cc.xy(1, 3));
        add(locationInput, cc.xy(3, 3));
    }

    public static final String getDescription() {
        return "Choose analyte and location mappings";
    }


    public WizardPanelNavResult allowNext(
            String stepName, Map settings, Wizard wizard) {


        setProblem(null);  // Clear any previous error messages


        // Built before the empty-text checks but only used after both have passed.
        File analyteFile = new File(analyteInput.getText());

        if (analyteInput.getText().equals("")) {
            setProblem("Please select an analyte mapping file");
            return WizardPanelNavResult.REMAIN_ON_PAGE;
        }

        if (locationInput.getText().equals("")) {
            setProblem("Please select a location mapping directory");
            return WizardPanelNavResult.REMAIN_ON_PAGE;
        }

        MappingFile analyteMappingFile = null;
        try {
            analyteMappingFile = new MappingFile(analyteFile.getCanonicalPath());
        } catch (IOException e) {
            e.printStackTrace();
            setProblem("Unable to read analyte mapping file");
            return WizardPanelNavResult.REMAIN_ON_PAGE;
        }
        File locationFilesDirectory = new File(locationInput.getText());

        // exists() also accepts a plain file; that case is caught by the null check below.
        if (!locationFilesDirectory.exists()) {
            setProblem("Unable to read location mapping directory");
            return WizardPanelNavResult.REMAIN_ON_PAGE;
        }

        File[] locationFiles = locationFilesDirectory.listFiles(new FileFilter() {
            public boolean accept(File pathname) {
                // Names starting with a dot are left out, so hidden files never become keys.
                return !pathname.getName().startsWith(".");
            }
        });
        // Null when the path is a file or the directory can't be read.
        if (locationFiles == null) {
            setProblem("Unable to read location mapping directory");
            return WizardPanelNavResult.REMAIN_ON_PAGE;
        }
        Map<String, File> locationFileNameMap = new HashMap<String, File>();
        for (File file : locationFiles) {
            // Lower-casing here and on the batch name below makes matching case-insensitive. If
            // two files give the same key, the one listed later replaces the earlier one.
            String name = file.getName().toLowerCase();
            locationFileNameMap.put(IOUtil.getBaseFileName(name), file);
        }

        // This is the array ImportLuminexCsvFilesWizard stored in its initial properties.
        LuminexCsvParser[] parsers = (LuminexCsvParser[]) settings.get(ImportLuminexCsvFilesWizard.LUMINEX_CSV_PARSER);

        for (LuminexCsvParser parser : parsers) {
            String batch = parser.getBatch();
            File locationFile = locationFileNameMap.get(batch.toLowerCase());
            if (locationFile == null) {
                // An unmatched batch is reported in a dialog rather than through setProblem.
                UIUtil.showErrorDialog(this, "Location file for batch " + batch + " not found.");
                return WizardPanelNavResult.REMAIN_ON_PAGE;
            }

            MappingFile locationMappingFile = null;
            try {
                locationMappingFile = new MappingFile(locationFile.getCanonicalPath());
            } catch (IOException e) {
                setProblem("Unable to read location file " + locationFile + ".");
                return WizardPanelNavResult.REMAIN_ON_PAGE;
            }
            try {
                // "Cmpd" is the column paired with the location mapping and "Gene" the column
                // paired with the analyte mapping.
                parser.rename(locationMappingFile, "Cmpd", analyteMappingFile, "Gene");
            } catch (LuminexCsvParser.MissingMappingException mme) {
                System.out.println(mme.getMessage());
                UIUtil.showErrorDialog(this, mme.getMessage());
                return WizardPanelNavResult.REMAIN_ON_PAGE;
            }

        }


        // Reached only after rename succeeded for every parser.
        return WizardPanelNavResult.PROCEED;
    }
}
