package org.tornenex.menu.jfree;

import java.awt.event.ActionEvent;

import org.jfree.chart.ChartPanel;
import org.tornenex.menu.MenuItemContainerAction;

/**
 * Resets the axes of the chart panel it is given to fit all of the data, undoing any zoom.
 */
public class JFreeResetPlotAction extends MenuItemContainerAction {

    public JFreeResetPlotAction(String name) {
        super(name);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ((ChartPanel) getContainer()).restoreAutoBounds();
    }
}
