/*
 * Swing menu action, the counterpart of the mask action, that removes the panel's selected row
 * names or selected column names from the model's row or column mask; the axis is fixed by the
 * constructor flag.
 */
package org.tornenex.heatmap.menu.preprocess;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMapPanel;

public class UnMaskAction extends AbstractAction {

    HeatMapPanel heatMapPanel;
    /**
     * The initial true is always overwritten by the only constructor.
     */
    boolean maskRows = true;

    public UnMaskAction(HeatMapPanel heatMapPanel, boolean maskRows) {
        super("Unmask " +(maskRows ? Application.getString("Features") : Application.getString("Columns")));
        this.heatMapPanel = heatMapPanel;
        this.maskRows = maskRows;
    }

    public void actionPerformed(ActionEvent e) {
        if (maskRows) {
            heatMapPanel.getModel().removeFromRowMask(heatMapPanel.getSelectedRowNames());
        }
        else {
            heatMapPanel.getModel().removeFromColumnMask(heatMapPanel.getSelectedColumnNames());
        }

    }

}
