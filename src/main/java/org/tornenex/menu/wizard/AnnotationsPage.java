/*
 * Wizard page that lists the columns of the downloaded annotation file for the user to pick. On
 * display it shows a wait label, then reads the File entry that ChipPage stored. It loads that
 * file into the column panel on the event thread, with the previously saved selection ticked, and
 * swaps the label for the scrolling panel. allowFinish saves the ticked names to user preferences
 * and publishes the selected column names under Columns for AnnotateFeaturesFromWebsite.
 */
package org.tornenex.menu.wizard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.tornenex.gui.UIUtil;
import org.tornenex.menu.CsvColumnSelectionPanel;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class AnnotationsPage extends WizardPage {

    private CsvColumnSelectionPanel csvPanel;
    private JScrollPane scrollPane;

    public AnnotationsPage() {
        super(false);
        csvPanel = new CsvColumnSelectionPanel();
        scrollPane = UIUtil.createScrollPane(csvPanel);

    }

    protected void renderingPage() {
        setLayout(new FlowLayout());
        add(new JLabel("Connecting to website, please wait…"));
        setBusy(true);

        new Thread() {
            @Override
            public void run() {
                try {
                    final File file = (File) getWizardData("File");
                    setBusy(false);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            try {
                                // Saved names are kept as one semicolon-joined string, so
                                // "Symbol;Gene" preselects those two columns; null means nothing
                                // was saved.
                                Preferences prefs =
                                        Preferences.userNodeForPackage(AnnotateFeaturesFromWebsite.class);
                                String p = prefs.get("feature.annotations.columns", null);
                                csvPanel.load(file, (p != null) ? p.split(";") : null);
                            }
                            catch (IOException e) {
                                // A failed load reports the error and closes the wizard dialog
                                // through the parentFrame and dialog entries.
                                e.printStackTrace();
                                UIUtil.showErrorDialog((Frame) getWizardData("parentFrame"),
                                        "Unable to connect to the website.");
                                ((JDialog) getWizardData("dialog")).dispose();
                            }

                            // Runs whether or not the load succeeded, replacing the wait label
                            // with the column list.
                            removeAll();
                            setLayout(new BorderLayout());
                            add(scrollPane);
                            revalidate();
                        }
                    });
                }

                catch (Exception e) {
                    UIUtil.showErrorDialog((Frame) getWizardData("parentFrame"),
                            "Unable to connect to the website.");
                    ((JDialog) getWizardData("dialog")).dispose();
                }
            }
        }.start();
    }

    public WizardPanelNavResult allowFinish(String stepName, Map settings, Wizard wizard) {

        //retrieve selected column names
        String[] columnNames = csvPanel.getSelectedNames();

        // Joins the texts of the ticked boxes with semicolons, the form read back in
        // renderingPage; with none ticked, an empty string is stored.
        StringBuffer buf = new StringBuffer();
        ArrayList<JCheckBox> cbs = csvPanel.getAnnotationCheckBoxes();
        for (JCheckBox cb : cbs) {
            if (cb.isSelected()) {
                if (buf.length() > 0) {
                    buf.append(";");
                }
                buf.append(cb.getText());
            }
        }

        Preferences prefs =
                Preferences.userNodeForPackage(AnnotateFeaturesFromWebsite.class);
        prefs.put("feature.annotations.columns", buf.toString());


        // The column names come from getSelectedNames, separately from the checkbox texts saved
        // above.
        putWizardData("Columns", columnNames);

        return WizardPanelNavResult.PROCEED;
    }

    public static String getDescription() {
        return "Choose annotations";
    }
}
