/*
 * Wizard page that lists the files offered by the FTP Model entry and lets the user choose one
 * chip. A background thread reads the file names, trims known suffixes to make readable names, and
 * builds a radio list that preselects the name saved last time; the list replaces the wait label
 * on the event thread. allowNext, which allowFinish also uses, stores the chosen file name and
 * remembers its readable name. It then downloads the file to a temporary zip and puts it under
 * File for AnnotationsPage.
 */
package org.tornenex.menu.wizard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.tornenex.gui.FTPFileModel;
import org.tornenex.gui.UIUtil;
import org.tornenex.menu.RadioButtonPanel;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class ChipPage extends WizardPage {

    /**
     * Holds the raw names as the server lists them and the trimmed names shown to the user; both
     * arrays share indexes.
     */
    private String[] filenames;
    private String[] strippedFilenames;

    private RadioButtonPanel annotationsPanel;
    private JScrollPane scrollPane;

    public ChipPage() {
        super(false);
        scrollPane = UIUtil.createScrollPane();
    }

    protected void renderingPage() {
        showBusy();

        new Thread() {
            @Override
            public void run() {
                FTPFileModel ftpFileModel = (FTPFileModel) getWizardDataMap().get("FTP Model");
                filenames = ftpFileModel.getFileNames();
                strippedFilenames = new String[filenames.length];

                String[] replaceText = {".na24.annot.csv.zip",
                        ".zip", ".R19.annotations",
                        "_R19_annotations",
                        "_R19.annotations",
                        ".bgx"
                };

                for (int i = 0; i < filenames.length; i++) {
                    String name = filenames[i];
                    // Suffixes are tried in array order against the name as already trimmed, so
                    // several may come off. "A.R19.annotations.zip" loses .zip to become
                    // "A.R19.annotations", then loses .R19.annotations to become "A".
                    // "B.na24.annot.csv.zip" loses the first suffix whole, after which .zip no
                    // longer matches.
                    for (String replace : replaceText) {
                        if (name.endsWith(replace)) {
                            name = name.substring(0, name.length() - replace.length());
                        }
                    }
                    strippedFilenames[i] = name;
                }

                // The preselection is matched against trimmed names, since allowNext saves the
                // trimmed form.
                annotationsPanel =
                        new RadioButtonPanel(strippedFilenames,
                                Preferences.userNodeForPackage(AnnotateFeaturesFromWebsite.class)
                                        .get("feature.annotations.chip", null));

                setBusy(false);

                UIUtil.invokeLater(new Runnable() {
                    public void run() {
                        removeAll();
                        scrollPane.setViewportView(annotationsPanel);
                        setLayout(new BorderLayout());
                        add(scrollPane);
                        revalidate();
                    }
                });
            }
        }.start();
    }

    public WizardPanelNavResult allowFinish(String stepName, Map settings, Wizard wizard) {
        return allowNext(stepName, settings, wizard);
    }

    private void showBusy() {
        UIUtil.invokeLater(new Runnable() {
            public void run() {
                setLayout(new FlowLayout());
                add(new JLabel("Connecting to website, please wait…"));
                setBusy(true);
            }
        });
    }

    public WizardPanelNavResult allowNext(String stepName, Map settings, Wizard wizard) {
        // If they selected one annotation, go on
        int selectionIndex = annotationsPanel.getSelectionIndex();
        // -1 means no chip is selected, and the page stays put as it is.
        if (selectionIndex == -1) {
            UIUtil.showErrorDialog((Frame) getWizardData("parentFrame"),
                    "Please select a chip.");

            return WizardPanelNavResult.REMAIN_ON_PAGE;
        }
        showBusy();

        // The raw name is the one the server knows, so it goes into settings and the download;
        // only the trimmed name is saved as a preference.
        String chip = filenames[selectionIndex];
        settings.put("Chip", chip);

        String humanReadableChip = strippedFilenames[selectionIndex];
        Preferences prefs =
                Preferences.userNodeForPackage(AnnotateFeaturesFromWebsite.class);
        prefs.put("feature.annotations.chip", humanReadableChip);


        try {
            // The temporary file is removed when the JVM exits; the download runs here, before the
            // method returns.
            File file = File.createTempFile("csv", ".zip");
            file.deleteOnExit();
            putWizardData("File", file);

            FTPFileModel ftpFileModel = (FTPFileModel) getWizardData("FTP Model");
            ftpFileModel.downloadFile(file, chip);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the error is shown and the wizard dialog is closed; setBusy(false) in
            // finally runs on every path.
            UIUtil.showErrorDialog((Frame) getWizardData("parentFrame"),
                    "Unable to connect to the website.");
            ((JDialog) getWizardData("dialog")).dispose();
        } finally {
            setBusy(false);
        }

        return WizardPanelNavResult.PROCEED;
    }

    public static String getDescription() {
        return "Choose a chip";
    }
}
