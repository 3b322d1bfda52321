/*
 * Builds and shows a two-page wizard over a set of Luminex CSV parsers. The parsers array goes
 * into the wizard's initial settings under LUMINEX_CSV_PARSER, and the pages read it back from
 * there. main asks for a directory, creates one parser per ".csv" file in it, and opens the
 * wizard. The result producer always allows cancel and returns null from finish, so all real work
 * is done by the pages.
 */
package org.tornenex.gui.wizard.luminex;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

import org.tornenex.gui.FileChooser;
import org.tornenex.io.luminex.LuminexCsvParser;
import org.netbeans.api.wizard.displayer.WizardDisplayerImpl;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardException;
import org.netbeans.spi.wizard.WizardPage;

/**
 * Wizard for importing Luminex CSV files.
 * Each input file is represented by a <code>LuminexCsvParser</code>.
 */
public class ImportLuminexCsvFilesWizard {

    /**
     * Settings key shared with SelectDirectoriesPage, which casts the stored value back to
     * LuminexCsvParser[].
     */
    static final String LUMINEX_CSV_PARSER = "luminexCsvParser";

    public ImportLuminexCsvFilesWizard(LuminexCsvParser[] parsers) {

        Map initialProperties = new HashMap();
        initialProperties.put(LUMINEX_CSV_PARSER, parsers);

        WizardDisplayerImpl displayer = new WizardDisplayerImpl();
        // The pages are shown in this array order.
        Class[] pageClasses = {
                SelectDirectoriesPage.class, PreprocessPage.class};
        WizardPage.WizardResultProducer resultProducer = new WizardPage.WizardResultProducer() {

            public boolean cancel(Map settings) {
                return true;
            }

            public Object finish(Map wizardData) throws WizardException {
                return null;
            }
        };
        Wizard wizard = WizardPage.createWizard("Luminex CSV Import", pageClasses, resultProducer);
        displayer.show(wizard, new Rectangle(600, 400), null, initialProperties);
    }


    public static void main(String[] args) throws IOException {
        File csvDir = FileChooser.showSelectDirectoryDialog(new JFrame(), null, null);
        File[] csvFiles = csvDir.listFiles(new FileFilter() {
            public boolean accept(File pathname) {
                // The test lower-cases the name first, so "DATA.CSV" and "data.csv" are both
                // accepted.
                return pathname.getName().toLowerCase().endsWith(".csv");
            }
        });

        LuminexCsvParser[] parsers = new LuminexCsvParser[csvFiles.length];
        int i = 0;
        for (File file : csvFiles) {
            // Each parser gets the file's canonical path and the column names "Median" and
            // "Count".
            parsers[i++] = new LuminexCsvParser(file.getCanonicalPath(), new String[]{"Median", "Count"});
        }

        new ImportLuminexCsvFilesWizard(parsers);

    }
}
