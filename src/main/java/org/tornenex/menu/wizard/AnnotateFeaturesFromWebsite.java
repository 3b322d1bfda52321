/*
 * Runs a three-page wizard (platform, chip, then annotation columns) that fetches an annotation
 * file from a website and loads its chosen columns into the given table model. The menu item from
 * createMenuItemAction opens the wizard. succeeded receives the wizard's result map and does the
 * loading in a background task.
 */
package org.tornenex.menu.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import org.tornenex.gui.BackgroundTask;
import org.tornenex.heatmap.Application;
import org.tornenex.menu.AnnotateFeaturesMenu;
import org.tornenex.menu.MenuItemAction;
import org.tornenex.table.FieldToKeyToValueTableModel;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;

public class AnnotateFeaturesFromWebsite extends FTPFileSelectionWizard {

    private FieldToKeyToValueTableModel<String> tableModel;

    public AnnotateFeaturesFromWebsite(FieldToKeyToValueTableModel<String> tableModel) {
        super();
        this.tableModel = tableModel;
        title = "Annotate " + Application.getString("Features");
    }

    protected void succeeded(final Map map) {
        BackgroundTask<Void> task =
                new BackgroundTask<Void>("Annotate " + Application.getString("Features"),
                    "Annotating " + Application.getString("Features")) {

            protected Void doInBackground() throws Exception {

                // Columns is written by AnnotationsPage when it finishes; without it nothing is
                // loaded.
                String[] columnNames = (String[])  map.get("Columns");

                if (columnNames == null) {
                    return null;
                }
                AnnotateFeaturesMenu.load(Application.getCurrentFrame(),
                        tableModel,
                        file.getCanonicalPath(),
                        columnNames);
                return null;
            }
            //todo: note on problems, etc. when the task is finished (perhaps everything should execute on abort as well
        };
        task.execute();
    }

    protected Wizard createWizard() {
        // Page order matters: ChipPage reads the FTP Model entry and writes File, which
        // AnnotationsPage then reads.
        Class[] pages = {
                PlatformPage.class,
                ChipPage.class,
                AnnotationsPage.class,
        };

        return WizardPage.createWizard(title, pages, resultProducer);
    }

    public MenuItemAction createMenuItemAction() {
        MenuItemAction mi = new MenuItemAction("From Website");
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showWizard();
            }
        });

        return mi;
    }
}
