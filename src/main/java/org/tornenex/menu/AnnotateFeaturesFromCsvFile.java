/*
 * Menu action that asks the user for a file, lists that file's columns as checkboxes in a dialog
 * and, on OK, passes the file's canonical path and the checked column names to
 * AnnotateFeaturesMenu.load together with the table model given at construction. load can also be
 * called directly with a file, which skips the chooser. Read errors at either stage are printed
 * and reported in an error dialog rather than thrown to the caller.
 */
package org.tornenex.menu;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;

import org.tornenex.gui.FileChooser;
import org.tornenex.gui.PositionedDialog;
import org.tornenex.gui.UIUtil;
import org.tornenex.heatmap.Application;
import org.tornenex.table.FieldToKeyToValueTableModel;

public class AnnotateFeaturesFromCsvFile extends AbstractAction {

    /**
     * Target of the annotations; it is handed unchanged to AnnotateFeaturesMenu.load when OK is
     * pressed.
     */
    private FieldToKeyToValueTableModel<String> tableModel;

    public AnnotateFeaturesFromCsvFile(FieldToKeyToValueTableModel<String> tableModel) {
        super("From File");
        this.tableModel = tableModel;
     }

    public void actionPerformed(ActionEvent e) {
        // If the chooser yields null, load does nothing, so no dialog appears.
        File file = FileChooser.showOpenDialog(Application.getCurrentFrame());
        load(file);
    }


     public void load(final File file) {
        if(file != null) {

            final JDialog dialog = PositionedDialog.createInstance(Application.getCurrentFrame());
            dialog.setTitle("Select Columns");

            final CsvColumnSelectionPanel csvColumnSelectionPanel = new CsvColumnSelectionPanel();
            try {
                // A null preselection means every column checkbox starts unchecked.
                csvColumnSelectionPanel.load(file, null);

            } catch (IOException ex) {
                ex.printStackTrace();
                UIUtil.showErrorDialog(Application.getCurrentFrame(), "An error occurred while reading " + file + ".");
                // Returns before the dialog is built, so a file whose columns cannot be read never
                // shows the column dialog.
                return;
            }

            final JButton okBtn = new JButton("OK");
            final JButton cancelBtn = new JButton("Cancel");
            // One listener serves both buttons and tells them apart by action command, which for a
            // JButton defaults to its text; changing the OK label would make OK behave like
            // Cancel.
            ActionListener listener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (e.getActionCommand().equals("OK")) {

                        // Read only on OK; if nothing is checked an empty array is passed on.
                        String[] colNames = csvColumnSelectionPanel.getSelectedNames();
                        try {
                            AnnotateFeaturesMenu.load(Application.getCurrentFrame(), tableModel, file.getCanonicalPath(), colNames);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            UIUtil.showErrorDialog(Application.getCurrentFrame(), "An error occurred while reading " + file + ".");
                        }

                    }
                    // Runs for OK and Cancel alike, and also after a failed annotation load, so
                    // the dialog closes in every case.
                    dialog.dispose();
                }

            };
            okBtn.addActionListener(listener);
            cancelBtn.addActionListener(listener);
            // Enter in the dialog triggers OK.
            dialog.getRootPane().setDefaultButton(okBtn);
            dialog.add(csvColumnSelectionPanel);


            dialog.add(UIUtil.buildOKCancelBar(okBtn, cancelBtn), BorderLayout.SOUTH);
            dialog.pack();
            dialog.setVisible(true);

        }
    }

    


}
