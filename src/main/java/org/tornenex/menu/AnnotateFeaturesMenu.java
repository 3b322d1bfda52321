package org.tornenex.menu;

import java.awt.Frame;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.tornenex.gui.UIUtil;
import org.tornenex.heatmap.Application;
import org.tornenex.io.csv.AnnotationFile;
import org.tornenex.menu.wizard.AnnotateFeaturesFromWebsite;
import org.tornenex.table.FieldToKeyToValueTableModel;

/**
 * The Annotate Features menu: annotations from a local file or from the website, added as columns
 * of the feature table.
 */
public class AnnotateFeaturesMenu extends JMenu {

    /**
     * @param fromFile the heat map's "From File" action (HeatMapEditorKit.getAnnotateFeaturesFromCsvFile)
     */
    public AnnotateFeaturesMenu(Action fromFile, FieldToKeyToValueTableModel<String> tableModel) {
        super("Annotate " + Application.getString("Features"));
        add(fromFile);
        add(new AnnotateFeaturesFromWebsite(tableModel).createMenuItemAction());
    }

    /**
     * Adds the chosen columns of an annotation file (see AnnotationFile) to the table, one field
     * per column keyed by the feature ids of the file's first column. An error is shown when the
     * file can't be read.
     *
     * @param columns the columns to add, or null for all of them
     */
    public static void load(Frame parent, final FieldToKeyToValueTableModel tableModel, String path, String[] columns) {
        AnnotationFile file;
        try {
            file = new AnnotationFile(path, true, columns);
        } catch (IOException e) {
            e.printStackTrace();
            UIUtil.showErrorDialog(parent, "An error occurred while reading " + path + ".");
            return;
        }
        for (int j = 0, cols = file.getColumnCount(); j < cols; j++) {
            String field = file.getColumnName(j);
            tableModel.addField(field, String.class);
            for (int i = 0, rows = file.getRowCount(); i < rows; i++) {
                String key = file.getRowName(i);
                tableModel.setValue(field, key, file.getValue(key, j));
            }
        }
        // load runs off the event thread too, so the table is told there
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                tableModel.fireTableStructureChanged();
            }
        });
    }
}
