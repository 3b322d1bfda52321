/*
 * Swing menu action that, when fired, adds the panel's currently selected row names, or its
 * selected column names, to the model's row or column mask; which axis is used is fixed by the
 * flag given at construction.
 */
package org.tornenex.heatmap.menu.preprocess;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMapPanel;

public class MaskAction extends AbstractAction {

    HeatMapPanel heatMapPanel;
    boolean maskRows = true;

    public MaskAction(HeatMapPanel heatMapPanel, boolean maskRows) {
        // The label is "Mask " followed by the application's string for the chosen axis.
        super("Mask " +(maskRows ? Application.getString("Features") : Application.getString("Columns")));
        this.heatMapPanel = heatMapPanel;
        this.maskRows = maskRows;
    }

    public void actionPerformed(ActionEvent e) {
        if (maskRows) {
            heatMapPanel.getModel().addToRowMask(heatMapPanel.getSelectedRowNames());
        }
        else {
            heatMapPanel.getModel().addToColumnMask(heatMapPanel.getSelectedColumnNames());
        }
    }

}
