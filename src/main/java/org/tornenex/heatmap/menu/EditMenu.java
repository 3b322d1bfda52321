/*
 * Builds the Edit menu for a heat map panel, adding items only for the features that the panel and
 * the HeatMapConfig flags make available. The constructor runs every check once, in a fixed order:
 * dendrogram branch colours, annotation editors, copy, select all, clear selection, then find. The
 * menu therefore reflects the panel's state at construction time. The dendrogram and copy actions
 * are kept in fields and exposed through getters, which return null for any action that was not
 * created.
 */
package org.tornenex.heatmap.menu;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JSeparator;

import org.tornenex.category.DefaultCategoryModel;
import org.tornenex.category.EditCategoriesAction;
import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMapPanel;
import org.tornenex.menu.FindAction;
import org.tornenex.table.CopyAction;
import org.tornenex.table.TableClearSelection;
import org.tornenex.table.TableSelectAll;

public class EditMenu extends JMenu {

    /**
     * Set only when the panel has a row dendrogram; otherwise it stays null and its getter returns
     * null.
     */
    private AbstractAction labelSelectedFeatureTree;
    private AbstractAction labelSelectedSampleTree;
    private CopyAction copyAction;

    public EditMenu(final HeatMapPanel heatMap,
                    final HeatMapConfig options) {
        super(Application.getString("Edit.Menu"));
        final boolean showAnnotations = options.showAnnotations;

        // The column dendrogram item opens the panel's column branch colour editor; no separator
        // follows it, while the row dendrogram item below is followed by one.
        if (heatMap.getColumnDendrogram() != null) {
            labelSelectedSampleTree =
                    new AbstractAction(Application.getString
                            ("Column.Dendrogram.Branch.Color.Menu.Item")) {
                        public void actionPerformed(ActionEvent e) {
                            heatMap.getColumnDendrogramColorEditor().show();
                        }};
            add(labelSelectedSampleTree);
        }

        if (heatMap.getRowDendrogram() != null) {
            labelSelectedFeatureTree = new AbstractAction(Application.getString
                    ("Feature.Dendrogram.Branch.Color.Menu.Item")) {

                public void actionPerformed(ActionEvent e) {
                    heatMap.getRowDendrogramColorEditor().show();
                }};

            add(labelSelectedFeatureTree);
            add(new JSeparator());
        }

        // Both annotation editors cast the panel's annotator models to DefaultCategoryModel, so a
        // panel with annotations shown must supply that model type or the cast throws
        // ClassCastException. The boolean argument is true for the row (feature) editor and false
        // for the column (sample) editor, and each editor gets the complete row or column names
        // from the heat map model.
        if (showAnnotations) {
            EditCategoriesAction editFeatureAnnotationsAction =
                    new EditCategoriesAction(Application.getCurrentFrame(),
                            (DefaultCategoryModel) heatMap.getRowAnnotatorModel(),
                            heatMap.getRowAnnotatorColorModel(),
                            heatMap.getModel().getCompleteRowNames(), true,
                            heatMap.getRowAnnotatorPanel());

            // The column editor takes its colour model from the column annotator panel, whereas
            // the row editor above takes it from the heat map panel directly.
            EditCategoriesAction editSampleAnnotationsAction =
                    new EditCategoriesAction(Application.getCurrentFrame(),
                            (DefaultCategoryModel) heatMap.getColumnAnnotatorModel(),
                            heatMap.getColumnAnnotatorPanel().getAnnotatorColorModel(),
                            heatMap.getModel().getCompleteColumnNames(), false,
                            heatMap
                                    .getColumnAnnotatorPanel());

            // Column annotations are listed before row annotations.
            add(editSampleAnnotationsAction);
            add(editFeatureAnnotationsAction);
            add(new JSeparator());
        }

        // When a security manager denies clipboard access, the SecurityException skips the copy
        // item and leaves copyAction null, so getCopyAction returns null; with no security manager
        // the item is always added.
        try {
            if (System.getSecurityManager() != null) {
                System.getSecurityManager().checkPermission(new java.awt.AWTPermission("accessClipboard"));
            }
            copyAction = new CopyAction
                    (heatMap.getRowTable(), heatMap.getColumnTable());
            add(copyAction);
        } catch (SecurityException e) {
            // no clipboard access: leave out the copy item
        }

        // Labels are built by appending localized nouns to fixed English prefixes; column items
        // come before row items here and in the clear-selection block.
        if (options.showSelectAllMenuItems) {

            add(new JSeparator());
            TableSelectAll selectAllRows = new TableSelectAll
                    (heatMap.getRowTable(), "Select All " + Application.getString("Features"));
            TableSelectAll selectAllColumns = new TableSelectAll(heatMap
                    .getColumnTable(), "Select All " + Application.getString("Columns"));
            add(selectAllColumns);
            add(selectAllRows);
        }

        if (options.showClearSelectionMenuItems) {

            add(new JSeparator());
            TableClearSelection clearRows = new TableClearSelection
                    (heatMap.getRowTable(), "Clear " + Application.getString("Feature") + " Selection");
            TableClearSelection clearColumns = new TableClearSelection
                    (heatMap.getColumnTable(), "Clear " + Application.getString("Column") + " Selection");
            add(clearColumns);
            add(clearRows);
        }

        if (options.showFindMenuItem) {
            add(new JSeparator());
            FindAction findAction =
                    new FindAction(Application.getCurrentFrame(),
                            heatMap.getRowTable(), heatMap.getColumnTable());
            add(findAction);
        }
    }

    /**
     * Null when clipboard access was refused during construction.
     */
    public CopyAction getCopyAction() {
        return copyAction;
    }

    public AbstractAction getLabelSelectedFeatureTreeAction() {
        return labelSelectedFeatureTree;
    }

    public AbstractAction getLabelSelectedSampleTreeAction() {
        return labelSelectedSampleTree;
    }
}
