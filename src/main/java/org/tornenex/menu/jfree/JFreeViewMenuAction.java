/*
 * Builds the view drop-down for a chart panel and holds the static helpers its items call.
 * createSubComponents supplies the items in a fixed order: reset, zoom in, zoom out, a separator,
 * then the display options entry. The zoom and options actions cast the wrapped component to
 * ChartPanel, so the plot passed to the constructor must be one. zoomIn and zoomOut change both
 * axes of the chart's XY plot in place. showPlotOptionsDialog builds a chart editor dialog whose
 * OK button writes the edits back to the chart.
 */
package org.tornenex.menu.jfree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

import org.tornenex.gui.PositionedDialog;
import org.tornenex.gui.ResourceBundleManager;
import org.tornenex.gui.UIUtil;
import org.tornenex.heatmap.Application;
import org.tornenex.menu.MenuItemContainerAction;
import org.tornenex.menu.ViewMenuAction;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.editor.ChartEditor;
import org.jfree.chart.editor.ChartEditorManager;

/**
 * A drop down menu of view actions (reset, zoom, display options) for a JFreeChart plot.
 */
public class JFreeViewMenuAction extends ViewMenuAction {

    public JFreeViewMenuAction(JComponent plot) {
        super(plot, Application.getCurrentFrame());
    }

    /**
     * Narrows each axis by a tenth of its span at both ends, keeping the centre. For an x range of
     * 0 to 100 the span is 100, so the new range is 10 to 90, which is 80 percent of the old
     * width.
     */
    public static void zoomIn(JFreeChart chart) {
        ValueAxis xAxis = chart.getXYPlot().getDomainAxis();
        ValueAxis yAxis = chart.getXYPlot().getRangeAxis();
        double xmin = xAxis.getLowerBound();
        double xmax = xAxis.getUpperBound();
        double ymin = yAxis.getLowerBound();
        double ymax = yAxis.getUpperBound();

        double deltax = Math.abs(xmax - xmin);
        double deltay = Math.abs(ymax - ymin);

        xAxis.setRange(xmin + deltax*.1, xmax - deltax*.1);
        yAxis.setRange(ymin + deltay*.1, ymax - deltay*.1);
    }

    /**
     * Widens each axis by a tenth of its current span at both ends. From 10 to 90 the span is 80,
     * giving 2 to 98, so zoomOut does not exactly undo zoomIn: each step is taken from the span as
     * it is now, not the span before the last zoom.
     */
    public static void zoomOut(JFreeChart chart) {
        ValueAxis xAxis = chart.getXYPlot().getDomainAxis();
        ValueAxis yAxis = chart.getXYPlot().getRangeAxis();
        double xmin = xAxis.getLowerBound();
        double xmax = xAxis.getUpperBound();
        double ymin = yAxis.getLowerBound();
        double ymax = yAxis.getUpperBound();

        double deltax = Math.abs(xmax - xmin);
        double deltay = Math.abs(ymax - ymin);

        xAxis.setRange(xmin - deltax*.1, xmax + deltax*.1);
        yAxis.setRange(ymin - deltay*.1, ymax + deltay*.1);
    }

    /**
     * Builds and shows an editor for the chart and returns the dialog so callers can keep track of
     * it. One listener serves both buttons. OK applies the editor's edits to the chart and then
     * closes the dialog, while Cancel only disposes it.
     */
    public static JDialog showPlotOptionsDialog(JFreeChart chart, Container parent) {
        final ChartEditor panel = ChartEditorManager.getChartEditor(chart);
        final JDialog dialog = PositionedDialog.createInstance(parent);
        dialog.setTitle(ResourceBundleManager.getDefault().getString("Display.Options.Title"));

        final JButton cancelButton = new JButton(ResourceBundleManager.getDefault().getString("Cancel.Button"));
        final JButton okButton = new JButton(ResourceBundleManager.getDefault().getString("OK.Button"));

        ActionListener l = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(e.getSource() == okButton){
                    panel.updateChart(chart);
                }
                dialog.dispose();
            }
        };
        cancelButton.addActionListener(l);
        okButton.addActionListener(l);

        JPanel buttonPanel = UIUtil.buildOKCancelBar(okButton, cancelButton);
        dialog.getContentPane().add((Component) panel);
        dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setVisible(true);

        return dialog;
    }

    class PlotOptionsAction extends MenuItemContainerAction {

        /**
         * Holds the last dialog opened from this item, so a second click brings the open one
         * forward instead of building another.
         */
        JDialog dialog;

        public PlotOptionsAction() {
            super(ResourceBundleManager.getDefault().getString("Display.Options.Menu.Item"));
        }

        private void createDialog() {
            ChartPanel chartPanel = (ChartPanel) getJComponent();
            dialog = showPlotOptionsDialog(chartPanel.getChart(), getContainer());
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (dialog != null && dialog.isShowing()) {
                dialog.toFront();
            }
            else {
                createDialog();
            }
        }
    }

    class ZoomInAction extends MenuItemContainerAction {

        public ZoomInAction() {
            super(ResourceBundleManager.getDefault().getString("Zoom.In.Menu.Item"));
        }

        /**
         * Uses the platform's menu shortcut modifier with the equals key.
         */
        public KeyStroke getKeyStroke() {
            return KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS,
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            ChartPanel chartPanel = (ChartPanel) getJComponent();
            zoomIn(chartPanel.getChart());
        }
    }

    class ZoomOutAction extends MenuItemContainerAction {

        public ZoomOutAction() {
            super(ResourceBundleManager.getDefault().getString("Zoom.Out.Menu.Item"));
        }

        /**
         * Uses the same modifier with the minus key, as the pair to the zoom-in shortcut.
         */
        public KeyStroke getKeyStroke() {
            return KeyStroke.getKeyStroke(KeyEvent.VK_MINUS,
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            ChartPanel chartPanel = (ChartPanel) getJComponent();
            zoomOut(chartPanel.getChart());
        }
    }

    @Override
    protected Object[] createSubComponents(Object... objects) {
        // The array order is the order shown in the menu; the JSeparator entry sits between the
        // view actions and the options entry.
        Object items[] = new Object[5];
        items[0] = new JFreeResetPlotAction(ResourceBundleManager.getDefault().getString("Reset.Menu.Item"));
        items[1] = new ZoomInAction();
        items[2] = new ZoomOutAction();
        items[3] = new JSeparator();
        items[4] = new PlotOptionsAction();
        return items;
    }

}
