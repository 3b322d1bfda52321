package org.tornenex.menu.wizard;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;

import org.tornenex.heatmap.Application;
import org.netbeans.api.wizard.displayer.WizardDisplayerImpl;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardException;
import org.netbeans.spi.wizard.WizardPage;

/**
 * Base of the wizards that end with a file, either picked from the website's FTP server
 * (PlatformPage, ChipPage) or given by the user; the pages store it under "File". The pages find
 * the owner frame under "parentFrame" and the wizard dialog, which they close when the website
 * can't be reached, under "dialog".
 */
public abstract class FTPFileSelectionWizard {

    protected String title;

    /**
     * The file the pages stored under "File", set at Finish before succeeded is called.
     */
    protected File file;

    /**
     * Hands the settings to succeeded at Finish.
     */
    protected WizardPage.WizardResultProducer resultProducer = new WizardPage.WizardResultProducer() {
        public Object finish(Map wizardData) throws WizardException {
            file = (File) wizardData.get("File");
            succeeded(wizardData);
            return null;
        }

        public boolean cancel(Map settings) {
            return true;
        }
    };

    protected abstract Wizard createWizard();

    /**
     * Called at Finish with the wizard's settings.
     */
    protected abstract void succeeded(Map map);

    public File getFile() {
        return file;
    }

    /**
     * Shows the wizard in a modal dialog over the current frame.
     */
    public void showWizard() {
        Map settings = new HashMap();
        settings.put("parentFrame", Application.getCurrentFrame());
        JDialog dialog = new WizardDisplayerImpl().createDialog(createWizard(), Application.getCurrentFrame(), settings);
        settings.put("dialog", dialog);
        dialog.setVisible(true);
    }
}
