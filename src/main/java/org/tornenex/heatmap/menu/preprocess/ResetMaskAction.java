/*
 * Swing menu action that clears the whole row mask or column mask of the panel's model, with the
 * axis chosen by the constructor flag, and then repaints the panel.
 */
package org.tornenex.heatmap.menu.preprocess;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMapPanel;

public class ResetMaskAction extends AbstractAction {
    HeatMapPanel heatMapPanel;
    boolean maskRows;

    public ResetMaskAction(HeatMapPanel heatMapPanel, boolean maskRows) {
        super("Clear "+(maskRows ? Application.getString("Feature") : Application.getString("Column"))+" Mask");
        this.heatMapPanel = heatMapPanel;
        this.maskRows = maskRows;
    }

    public void actionPerformed(ActionEvent e) {
        if (maskRows) {
            heatMapPanel.getModel().resetRowMask();
        }
        else {
            heatMapPanel.getModel().resetColumnMask();
        }
        // The panel is repainted for either axis, so the cleared mask shows at once.
        heatMapPanel.repaint();
    }
}
