/*
 * Builds an OK/Cancel dialog around an AdjustDataPanel for the heat map panel's model the first
 * time the action fires, and shows it again on every later call. The IncludeSpacePanel's three
 * listeners push the row, column and masked-feature choices into the AdjustDataPanel as the boxes
 * are toggled. On OK the panel's selections are checked first, then the panel computes the
 * adjusted dataset, and a new HeatMap opens on it with the source model's history plus this run.
 */
package org.tornenex.math.adjust.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.tornenex.gui.IncludeSpacePanel;
import org.tornenex.gui.OKCancelDialog;
import org.tornenex.gui.UIUtil;
import org.tornenex.gui.parameters.AlgorithmRun;
import org.tornenex.heatmap.HeatMap;
import org.tornenex.heatmap.HeatMapModel;
import org.tornenex.heatmap.HeatMapPanel;
import org.tornenex.heatmap.menu.HeatMapConfig;
import org.tornenex.matrix.Dataset;

/**
 * Tools menu action that shows the AdjustDataPanel and opens the adjusted data in a new heat map.
 */
public class AdjustDataDialog extends AbstractAction {

    private static final String TITLE = "Adjust Data";

    private HeatMapPanel heatMapPanel;
    private AdjustDataPanel adjustDataPanel;
    private OKCancelDialog okCancelDialog;

    public AdjustDataDialog(HeatMapPanel heatMapPanel) {
        // The trailing ellipsis marks a menu item that opens a dialog before anything happens.
        super(TITLE + "\u2026");
        this.heatMapPanel = heatMapPanel;
    }

    public void actionPerformed(ActionEvent e) {
        // The dialog is built on first use and kept, so it shows the last choices again.
        if (okCancelDialog == null) {
            createDialog();
        }
        okCancelDialog.show();
    }

    private void createDialog() {
        // Read once, because the dialog is cached: every later run adjusts this same model and
        // records its history, even if the panel's model changes.
        final HeatMapModel model = heatMapPanel.getModel();
        adjustDataPanel = new AdjustDataPanel(model);

        final IncludeSpacePanel includeSpacePanel = new IncludeSpacePanel(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AbstractButton btn = (AbstractButton) e.getSource();
                // A ticked but disabled box counts as unticked, so the restriction applies only
                // while the option is available.
                adjustDataPanel.setIncludeSelectedRowsOnly(btn.isSelected() && btn.isEnabled());
            }
        }, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AbstractButton btn = (AbstractButton) e.getSource();
                adjustDataPanel.setIncludeSelectedColumnsOnly(btn.isSelected() && btn.isEnabled());
            }
        }, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Inverted: a ticked box leaves masked features out, and an unticked one includes
                // them.
                adjustDataPanel.setIncludeMaskedFeatures(!((AbstractButton) e.getSource()).isSelected());
            }
        }, model.getRowTable(), model.getColumnTable());
        // Unticked, as the panel's own flags start.
        includeSpacePanel.setIncludeHighlightedRowsOnlyCheckBoxSelected(false);
        includeSpacePanel.setIncludeHighlightedColumnsOnlyCheckBoxSelected(false);

        okCancelDialog = new OKCancelDialog(TITLE, "Adjusts the data and shows the result in a new heat map", null) {

            protected JComponent getContent() {
                JPanel p = new JPanel(new FormLayout("pref", "pref, 8dlu, pref"));
                CellConstraints cc = new CellConstraints();
                p.add(adjustDataPanel, cc.xy(1, 1));
                p.add(adjustDataPanel.getHelpPanel(), cc.xy(1, 3));
                return UIUtil.createScrollPane(p);
            }

            protected void addButtonPanel(JPanel btnPanel) {
                JPanel p = new JPanel(new FormLayout("pref:g", "pref, pref"));
                CellConstraints cc = new CellConstraints();
                p.add(btnPanel, cc.xy(1, 1));
                p.add(includeSpacePanel, cc.xy(1, 2));
                // Stacks the OK/Cancel buttons above the include options in the south of the
                // dialog.
                getDialog().getContentPane().add(p, BorderLayout.SOUTH);
            }

            protected void ok() {
                // The selections are checked before execute, so invalid input never produces a
                // heat map.
                try {
                    adjustDataPanel.updateUserSelections();
                } catch (IllegalArgumentException x) {
                    UIUtil.showErrorDialog(getDialog(), x.getMessage());
                    // keeps the dialog open for a correction
                    throw x;
                }
                Dataset dataset = adjustDataPanel.execute();
                HeatMap hm = new HeatMap(dataset, TITLE, model, new HeatMapConfig());
                // The source history is copied first, so this adjustment ends up as the last entry
                // of the new heat map's history.
                hm.getModel().addAllHistory(model);
                hm.getModel().addToHistory(new AlgorithmRun(adjustDataPanel.getParameterValueMap(), TITLE));
            }
        };
    }
}
