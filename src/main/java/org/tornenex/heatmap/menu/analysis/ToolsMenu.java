/*
 * Builds the heat map's Tools menu in a single constructor pass, so the menu order is the order of
 * the add calls. Which groups appear depends on the HeatMapConfig flags and on whether the panel
 * has a column or row dendrogram when the menu is built. These checks run only once, so a
 * dendrogram created later does not change the menu. Entries come from the panel's
 * HeatMapEditorKit or are built from the panel or its model.
 */
package org.tornenex.heatmap.menu.analysis;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import org.tornenex.clustering.hierarchical.HierarchicalClusteringDialog;
import org.tornenex.clustering.hierarchical.MarkerSelectionDialog;
import org.tornenex.clustering.kmeans.KMeansDialog;
import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMapEditorKit;
import org.tornenex.heatmap.HeatMapPanel;
import org.tornenex.heatmap.MaskMissingAction;
import org.tornenex.heatmap.menu.HeatMapConfig;
import org.tornenex.math.adjust.gui.AdjustDataDialog;
import org.tornenex.menu.wizard.CollapseDatasetWizard;
import org.tornenex.riger.RigerAnalysis;
import org.tornenex.table.SortRowsDialog;

/**
 * Tools Menu
 */
public class ToolsMenu extends JMenu {

    public ToolsMenu(final HeatMapPanel heatMapPanel, HeatMapConfig options) {

        super("Tools");

        // The new-heat-map entry and its separator are added together, so no stray separator
        // appears when the flag is off.
        if (options.showNewHeatMapMenuItem) {
            add(heatMapPanel.getHeatMapEditorKit().getNewHeatMapAction());
            add(new JSeparator());
        }

        add(new AdjustDataDialog(heatMapPanel));
        add(new CollapseDatasetWizard(heatMapPanel).createAction());
        add(new JSeparator());
        add(new RigerAnalysis(heatMapPanel.getModel()));

        // Marker selection and both clustering dialogs sit behind one flag, and the trailing
        // separator stays inside the block with them.
        if (options.showAnalysisTools) {
            add(new MarkerSelectionDialog(heatMapPanel.getModel()));
            add(new JSeparator());
            add(new HierarchicalClusteringDialog(heatMapPanel));
            add(new KMeansDialog(heatMapPanel));
            add(new JSeparator());
        }

        // Column sorting is offered only when the panel had no column dendrogram at construction
        // and annotations are shown.
        if (heatMapPanel.getColumnDendrogram() == null && options.showAnnotations) {
            JMenuItem sortColumnsMenuItem = new JMenuItem("Sort " + Application.getString("Columns") + "…");
            sortColumnsMenuItem.addActionListener(
                    new ActionListener() {
                        public void actionPerformed(final ActionEvent e) {
                            heatMapPanel.showSortColumnsDialog();
                        }
                    }
            );
            add(sortColumnsMenuItem);
        }

        // Row sorting follows the same rule against the row dendrogram; the dialog gets the model,
        // the row annotator model, the complete row names and the row table.
        if (heatMapPanel.getRowDendrogram() == null && options.showAnnotations) {
            Action sortFeaturesAction = new AbstractAction("Sort " + Application.getString("Features") + "…") {
                public void actionPerformed(ActionEvent e) {
                    new SortRowsDialog(
                            heatMapPanel.getModel(),
                            heatMapPanel.getRowAnnotatorModel(),
                            heatMapPanel.getModel().getCompleteRowNames(),
                            heatMapPanel.getRowTable()).show();
                }
            };
            add(sortFeaturesAction);
        }

        // This condition is the union of the two sort conditions, so the separator is added
        // exactly when at least one sort entry was. For example, with a column dendrogram, no row
        // dendrogram and annotations shown, only the features sort and this separator are added.
        if ((heatMapPanel.getColumnDendrogram() == null || heatMapPanel.getRowDendrogram() == null) &&
                options.showAnnotations) {
            add(new JSeparator());
        }

        HeatMapEditorKit editorKit = heatMapPanel.getHeatMapEditorKit();

        // Row masking group: mask, unmask, reset, then masking of rows with missing values (flag
        // true); the column group below mirrors it with false.
        add(editorKit.getMaskRowsAction());
        add(editorKit.getUnMaskRowsAction());
        add(editorKit.getResetMaskRowsAction());
        add(new MaskMissingAction(heatMapPanel, true));
        add(new JSeparator());

        add(editorKit.getMaskColumnsAction());
        add(editorKit.getUnMaskColumnsAction());
        add(editorKit.getResetMaskColumnsAction());
        add(new MaskMissingAction(heatMapPanel, false));
        add(new JSeparator());

        // The Venn diagram entry is always added and always comes last.
        add(new VennDiagramAction());
    }

    
}
