/*
 * Shows the heat map panel's row or column annotation legend, picked by the rows flag given at
 * construction, in one dialog kept across invocations.
 */
package org.tornenex.category;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;

import org.tornenex.gui.PositionedDialog;
import org.tornenex.gui.UIUtil;
import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMapPanel;

/**
 * Shows the heat map's legend of the row or column annotations in a dialog that is reused across
 * invocations.
 */
public class ViewCategoriesLegendAction extends AbstractAction {
    private HeatMapPanel heatMapPanel;
    private boolean rows;
    private JDialog dialog;

    public ViewCategoriesLegendAction(HeatMapPanel heatMapPanel, boolean rows) {
        super(Application.getString(rows ? "Feature" : "Column") + " Annotations Legend");
        this.heatMapPanel = heatMapPanel;
        this.rows = rows;
    }

    public void actionPerformed(ActionEvent e) {
        // Created on first use and kept, so each later invocation reuses the same window.
        if (dialog == null) {
            dialog = PositionedDialog.createInstance(Application.getCurrentFrame());
            dialog.setTitle((String) getValue(NAME));
        }
        // Fetched again on each invocation, and the old content removed first, so the dialog holds
        // only what the panel returns now.
        JComponent legend = rows ? heatMapPanel.getRowAnnotationsLegend() : heatMapPanel.getColumnAnnotationsLegend();
        dialog.getContentPane().removeAll();
        dialog.getContentPane().add(UIUtil.createScrollPane(legend));
        // Resizes the dialog to fit the current legend.
        dialog.pack();
        dialog.setVisible(true);
    }
}
