/*
 * Builds a one-column grid of checkboxes, one per column name read from a CSV annotation file,
 * topped by a checkbox that checks or unchecks them all. load must run before getSelectedNames
 * returns anything, and each call replaces the previous content and checkbox list.
 * getSelectedNames then returns the labels of the checked boxes in file column order.
 */
package org.tornenex.menu;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.tornenex.gui.UIUtil;
import org.tornenex.io.csv.AnnotationFile;

public class CsvColumnSelectionPanel extends JPanel {

    /**
     * Rebuilt by each load; the select-all toggle is not part of this list.
     */
    private ArrayList<JCheckBox> annotationCheckBoxes = new ArrayList<JCheckBox>();

    public CsvColumnSelectionPanel() {

    }

    public ArrayList<JCheckBox> getAnnotationCheckBoxes() {
        return annotationCheckBoxes;
    }

    /**
     * Labels are the column names as read from the file; with no boxes checked the result is an
     * empty array, not null.
     */
    public String[] getSelectedNames() {
        List<String> selectedNames = new ArrayList<String>();
        for (JCheckBox cb : annotationCheckBoxes) {
            if (cb.isSelected()) {
                selectedNames.add(cb.getText());
            }
        }

        return selectedNames.toArray(new String[0]);
    }

    public void load(final File file, final String[] selectedCheckBoxes) throws IOException {

        // Clears widgets from an earlier load so that loading twice does not stack two sets of
        // checkboxes.
        removeAll();

        AnnotationFile csvFile = new AnnotationFile(file.getCanonicalPath(), false, null);
        final String[] names = new String[csvFile.getColumnCount()];

        int cols = csvFile.getColumnCount();
        for (int j = 0; j < cols; j++) {
            names[j] = csvFile.getColumnName(j);
        }


        // The toggle sits at row 1 and the column boxes at rows 3, 5, 7 and so on, so three names
        // occupy rows 1 through 7.
        setLayout(new FormLayout(UIUtil.createColumnStringForFormLayout(1), UIUtil.createRowStringForFormLayout(names.length +2)));
        CellConstraints cc = new CellConstraints();


        // The toggle sets every column box to its own state; it always starts unchecked, whatever
        // the preselection.
        final JCheckBox toggleCheckBox = new JCheckBox("", false);
        toggleCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean selected = toggleCheckBox.isSelected();
                for (JCheckBox cb : annotationCheckBoxes) {
                    cb.setSelected(selected);
                }
            }
        });
        add(toggleCheckBox, cc.xy(1, 1));

        // A new list rather than clear(), so a list obtained earlier from getAnnotationCheckBoxes
        // keeps the old boxes; the toggle listener reads the field when fired and so sees the new
        // list.
        annotationCheckBoxes = new ArrayList<JCheckBox>();
        int row = 3;

        // Preselected names that are not among the file's columns are ignored; null means nothing
        // is preselected.
        Set<String> selection = selectedCheckBoxes != null ? new HashSet<String>(Arrays.asList(selectedCheckBoxes)) : new HashSet<String>();
        for (int j = 0; j < names.length; j++) {                                                               
            JCheckBox cb = new JCheckBox(names[j], false);
            if (selection.contains(names[j])) {
                cb.setSelected(true);
            }
            annotationCheckBoxes.add(cb);
            add(cb, cc.xy(1, row));
            row += 2;
        }
    }
}
