/*
 * Shows the heat map's colour scheme legend in a dialog that has a File menu offering Save Image.
 */
package org.tornenex.heatmap.menu;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.tornenex.gui.PositionedDialog;
import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMapPanel;
import org.tornenex.menu.SaveImageAction;

public class ShowColorSchemeLegendAction extends AbstractAction {
    private JDialog dialog;
    private HeatMapPanel heatMap;

    public ShowColorSchemeLegendAction(final HeatMapPanel heatMap) {
        this.heatMap = heatMap;
        putValue(AbstractAction.NAME, "Color Scheme Legend");
    }

    public void actionPerformed(ActionEvent e) {
        // The dialog is created once and reused on later invocations.
        if (this.dialog == null) {
            this.dialog = PositionedDialog.createInstance(Application.getCurrentFrame());
            this.dialog.setTitle("Color Scheme Legend");
        }
        JComponent legend = heatMap.getColorSchemeLegend();
        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu("File");
        fileMenu.add(new SaveImageAction(Application.getCurrentFrame(), legend, "Save Image").createMenu());
        menuBar.add(fileMenu);
        // Content is cleared first so repeated invocations replace the legend rather than stacking
        // copies; the menu bar is rebuilt each time so its save action targets the newly fetched
        // legend component.
        this.dialog.getContentPane().removeAll();
        this.dialog.setJMenuBar(menuBar);
        this.dialog.getContentPane().add(legend);
        this.dialog.pack();
        this.dialog.setVisible(true);
    }
}
