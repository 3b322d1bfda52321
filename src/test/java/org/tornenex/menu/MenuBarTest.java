/*
 * Builds a histogram plot in a dialog, then checks the layout of its menu bar, the action classes
 * behind the save and print items, and that saving writes a PNG as wide as the chart panel. It
 * also checks, separately, that a check box menu action reports each toggle as a property change.
 */
package org.tornenex.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.jfree.chart.ChartPanel;
import org.junit.Test;
import org.tornenex.plot.HistogramPlot;

/**
 * The menu bar of a chart window, as a plot builds it.
 */
public class MenuBarTest {

    @Test
    public void fileMenuSavesAndPrintsTheChart() throws Exception {
        JDialog dialog = new JDialog();
        HistogramPlot plot = new HistogramPlot(dialog, "Value", false);
        JMenuBar menuBar = plot.getMenuBar(dialog);
        // The chart panel is the first child of the plot's component. The print action must target
        // this same instance.
        ChartPanel chartPanel = (ChartPanel) ((java.awt.Container) plot.getComponent()).getComponent(0);

        assertEquals(2, menuBar.getMenuCount());
        assertEquals("View", menuBar.getMenu(1).getText());
        JMenu fileMenu = menuBar.getMenu(0);
        SaveImageAction saveImage = (SaveImageAction) ((JMenu) fileMenu.getItem(0)).getAction();
        // The save submenu holds 5 items.
        assertEquals(5, ((JMenu) fileMenu.getItem(0)).getItemCount());
        PrintAction print = (PrintAction) fileMenu.getItem(2).getAction();
        assertSame(chartPanel, print.getContainer());

        // createTempFile reserves a unique name, and deleting the file frees the path. saveImage
        // then writes its own file, which the next lines expect under the same path with ".png"
        // appended.
        File file = File.createTempFile("chart", "");
        file.delete();
        saveImage.saveImage("png", file);
        File png = new File(file.getPath() + ".png");
        BufferedImage image = ImageIO.read(png);
        // The written image is as wide as the panel's preferred width.
        assertEquals(chartPanel.getPreferredSize().width, image.getWidth());
        png.delete();
    }

    @Test
    public void checkBoxItemTurnsOffOnItsSecondClick() {
        CheckBoxMenuItemAction action = new CheckBoxMenuItemAction("Option");
        final List<Object> values = new ArrayList<Object>();
        action.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                values.add(e.getNewValue());
            }
        });
        JMenuItem item = action.createMenuItem();
        // The first click selects the item and the second clears it. The listener records each new
        // value, true and then false.
        item.doClick();
        item.doClick();
        assertFalse(item.isSelected());
        assertEquals(Arrays.asList(true, false), values);
    }
}
