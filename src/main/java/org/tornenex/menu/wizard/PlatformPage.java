/*
 * Lists the platform directories on an FTP server and records the one the user picks, as the first
 * page of the website branch. renderingPage shows a waiting label and does the network work on a
 * new thread, then swaps in a radio-button list on the event thread. The FTP model is kept in the
 * wizard data map under "FTP Model", so it is reused on later renders and by allowNext. allowNext
 * saves the choice and moves the shared model into that platform's directory. Any connection
 * failure shows an error and disposes the wizard dialog taken from the wizard data under "dialog".
 */
package org.tornenex.menu.wizard;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.tornenex.gui.FTPFileModel;
import org.tornenex.gui.UIUtil;
import org.tornenex.menu.RadioButtonPanel;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class PlatformPage extends WizardPage
{
    private RadioButtonPanel platFormPanel;
    /**
     * Filled on the worker thread; allowNext indexes it by the panel's selection, so both must
     * have been set first.
     */
    private String[] platforms;


    public PlatformPage()
    {
        super(false);
    }


    protected void renderingPage()
    {
        add(new JLabel("Connecting to website, please wait…"));
        // The page stays busy until the worker thread posts the finished panel.
        setBusy(true);
        final Thread thread = new Thread()
        {
            public void run()
            {
                FTPFileModel ftpFileModel = (FTPFileModel) getWizardDataMap().get("FTP Model");
                // A model left from an earlier visit is reset to the listing root, because
                // allowNext moved it into a platform directory.
                if (ftpFileModel == null) {
                    try {
                        ftpFileModel =
                                new FTPFileModel("ftp.genome-data.example",
                                        "/pub/genepattern/csv");
                        getWizardDataMap().put("FTP Model", ftpFileModel);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        UIUtil.showErrorDialog((Frame) getWizardData("parentFrame"),
                                "Unable to connect to the website.");
                        ((JDialog) getWizardData("dialog")).dispose();
                        return;
                    }
                } else {
                    try {
                        ftpFileModel.setDir("/pub/genepattern/csv");
                    } catch (Exception ignored) {
                        UIUtil.showErrorDialog((Frame) getWizardData("parentFrame"),
                                "Unable to connect to the website.");
                        ((JDialog) getWizardData("dialog")).dispose();
                        return;
                    }
                }
                // Each file name in the listing directory becomes one platform choice, in the same
                // order as the panel.
                platforms = ftpFileModel.getFileNames();

                // The preference node follows AnnotateFeaturesFromWebsite's package and uses its
                // platform key, so the last platform picked there is preselected here and the
                // other way round.
                final Preferences prefs = Preferences.userNodeForPackage(AnnotateFeaturesFromWebsite.class);
                platFormPanel =  new RadioButtonPanel(platforms,
                        prefs.get("feature.annotations.platform", null));

                // These component changes run on the event dispatch thread, since this code is
                // otherwise on a worker thread. Next is allowed only once the panel is set.
                SwingUtilities.invokeLater(
                        new Runnable()
                        {
                            public void run()
                            {
                                setProblem(null);
                                setBusy(false);
                                removeAll();
                                setLayout(new BorderLayout());
                                add(UIUtil.createScrollPane(platFormPanel));
                                revalidate();
                            }
                        });
            }
        };
        thread.start();
    }


    public WizardPanelNavResult allowNext(String stepName, Map settings,
                                          Wizard wizard)
    {
        final int selectionIndex = platFormPanel.getSelectionIndex();
        settings.put("Platform", platforms[selectionIndex]);
        final Preferences prefs = Preferences.userNodeForPackage(AnnotateFeaturesFromWebsite.class);
        prefs.put("feature.annotations.platform", platforms[selectionIndex]);

        try {
            final FTPFileModel ftpFileModel = (FTPFileModel) getWizardData("FTP Model");
            // On failure the dialog is closed but REMAIN_ON_PAGE is still returned, so no step is
            // taken with an unset directory.
            ftpFileModel.setDir(platforms[selectionIndex]);
        }
        catch (Exception ignored) {
            UIUtil.showErrorDialog((Frame) getWizardData("parentFrame"),
                    "Unable to connect to the website.");
            ((JDialog) getWizardData("dialog")).dispose();
            return WizardPanelNavResult.REMAIN_ON_PAGE;
        }
        return WizardPanelNavResult.PROCEED;
    }

    public static String getDescription()
    {
        return "Choose a platform";
    }
}
