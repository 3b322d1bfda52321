/*
 * Shows one bar chart per dataset row, stacked over a shared column axis, with each row's values
 * centered on its median and scaled by its median absolute deviation. setModel rebuilds everything
 * from the model. It refills the color-by choices from the column annotations, builds one subplot
 * per row, and replaces the previous chart panel and menu bar. A single bar renderer is shared by
 * every subplot. Its paint looks up each column's category in the annotation group picked in the
 * combo box, so changing that pick needs only a redraw, not a rebuild. getMenuBar returns null
 * until setModel has run.
 */
package org.tornenex.plot;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Paint;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

import org.tornenex.category.CategoryModel;
import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.visualization.Visualization;
import org.tornenex.heatmap.visualization.VisualizationModel;
import org.tornenex.math.stat.function.MedianAbsoluteDeviation;
import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DatasetRowView;
import org.tornenex.matrix.DatasetUtil;
import org.tornenex.menu.MenuBar;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class COPAPlot implements Visualization {

    /**
     * Index of the selected annotation group; the combo box listener sets it and the renderer
     * reads it on each paint.
     */
    private int annotationIndex;
    private JComboBox annotationsComboBox;
    private JPanel southPanel;
    private JFreeChart jfreeChart;
    private Dataset dataset;
    private JPanel panel = new JPanel(new BorderLayout());
    /**
     * Shared by all subplots; its paint reads heatMapModel, which setModel sets before any chart
     * that uses this renderer exists.
     */
    private XYBarRenderer renderer = new XYBarRenderer() {
        @Override
        public Paint getItemPaint(int row, int column) {
            if (heatMapModel.getColumnAnnotatorModel() == null
                    || heatMapModel.getColumnAnnotatorModel().getSize() == 0) {
                return super.getItemPaint(row, column);
            } else {
                // The item index equals the column index, because setModel adds one point per
                // column at x = j, in column order, with sorting off. Without annotations the
                // renderer's default paint is used.
                String key = heatMapModel.getDataset().getColumnName(column);
                String category = heatMapModel.getColumnAnnotatorModel().getCategoryGroup(annotationIndex).getCategory(key);
                return heatMapModel.getColumnAnnotatorColorModel().getColor(category);
            }

        }
    };
    private VisualizationModel heatMapModel;
    private String xAxisLabel;
    private ChartPanel chartPanel;
    private MenuBar menuBar;

    public COPAPlot() {
        renderer.setDrawBarOutline(false);
        renderer.setBarPainter(new StandardXYBarPainter());
        renderer.setShadowVisible(false);
        renderer.setItemLabelAnchorOffset(0.0);

        southPanel = new JPanel();
        JLabel colorByLabel = new JLabel("Color By");
        annotationsComboBox = new JComboBox();
        southPanel.add(colorByLabel);
        southPanel.add(annotationsComboBox);
        annotationsComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Only a redraw is triggered, and the renderer reads the new index when it paints.
                // Before the first setModel there is no chart to redraw.
                annotationIndex = annotationsComboBox.getSelectedIndex();
                if (jfreeChart != null)
                    jfreeChart.fireChartChanged();
            }
        });
        panel.add(southPanel, BorderLayout.SOUTH);
    }

    public JComponent getComponent() {
        return panel;
    }

    public JMenuBar getMenuBar(Container parent) {
        return menuBar;
    }

    public String getName() {
        return "COPA";
    }

    public void setModel(VisualizationModel model) {
        heatMapModel = model;
        if (annotationsComboBox != null) {
            annotationsComboBox.removeAllItems();
            CategoryModel annotatorModel = heatMapModel.getColumnAnnotatorModel();
            if (annotatorModel != null) {
                int size = annotatorModel.getSize();
                for (int i = 0; i < size; i++) {
                    String name = annotatorModel.getCategoryGroup(i).getName();
                    annotationsComboBox.addItem(name);
                }
            }
            // The color-by controls are hidden when there are no column annotations, since the
            // renderer then ignores the selection.
            southPanel.setVisible(heatMapModel.getColumnAnnotatorModel() != null
                    && heatMapModel.getColumnAnnotatorModel().getSize() > 0);
        }

        dataset = heatMapModel.getDataset();
        String[] columnKeys = DatasetUtil.getColumnNames(dataset);
        // Tick labels at integer positions come from columnKeys, so the bar at x = j is labeled
        // with column j's name.
        SymbolAxis xAxis = new SymbolAxis(xAxisLabel, columnKeys);
        xAxis.setVerticalTickLabels(true);
        xAxis.setGridBandsVisible(false);
        CombinedDomainXYPlot combinedPlot = new CombinedDomainXYPlot(xAxis);
        combinedPlot.setGap(8.0);
        combinedPlot.setDomainGridlinePaint(Color.WHITE);
        combinedPlot.setDomainGridlinesVisible(false);
        // Each row is normalized by its own median and median absolute deviation
        MedianAbsoluteDeviation mad = new MedianAbsoluteDeviation(true);
        DatasetRowView datasetRowView = new DatasetRowView(dataset);
        double ymax = -Double.MAX_VALUE;
        for (int i = 0, rows = dataset.getRowCount(); i < rows; i++) {
            XYSeriesCollection coll = new XYSeriesCollection();
            XYSeries series = new XYSeries(dataset.getRowName(i), false);
            coll.addSeries(series);
            datasetRowView.setIndex(i);
            // evaluate must come before getMedian, which reports the median from the last
            // evaluate. A row with MAD 0 is only centered, as dividing would make its bars
            // infinite or NaN.
            double madValue = mad.evaluate(datasetRowView);
            double median = mad.getMedian();

            for (int j = 0, columns = dataset.getColumnCount(); j < columns; j++) {
                double value = dataset.getValue(i, j);
                // Example: with a median of 3 and a MAD of 2, a value of 7 becomes (7 - 3) / 2 =
                // 2; with a MAD of 0 it would become 4.
                value -= median;
                if (madValue != 0) {
                    value /= madValue;
                }
                ymax = value > ymax ? value : ymax;
                series.add(j, value);
            }

            String y = "(Value-Median)/MAD";
            // Each subplot gets its own value axis but no domain axis; the combined plot supplies
            // the shared column axis, and every subplot uses the same renderer instance.
            org.jfree.chart.plot.XYPlot plot = new org.jfree.chart.plot.XYPlot(coll, null, new NumberAxis(""), renderer);
            combinedPlot.add(plot);
        }
        jfreeChart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, combinedPlot, false);
        // On a repeat call the old panel is removed before the new one is added to the same center
        // slot.
        if (chartPanel != null) {
            panel.remove(chartPanel);
            // The old plots stop listening to the shared renderer, so they and their data can be
            // freed.
            CombinedDomainXYPlot oldPlot = (CombinedDomainXYPlot) chartPanel.getChart().getPlot();
            renderer.removeChangeListener(oldPlot);
            for (Object subplot : oldPlot.getSubplots()) {
                renderer.removeChangeListener((org.jfree.chart.plot.XYPlot) subplot);
            }
        }
        chartPanel = ChartUtil.createChartPanel(jfreeChart);
        // getXYPlot returns the combined plot here, which then also uses the shared renderer.
        jfreeChart.getXYPlot().setRenderer(renderer);
        // A new menu bar is built for each new chart panel, replacing the one that getMenuBar
        // returns.
        menuBar = new MenuBar(chartPanel, Application.getCurrentFrame());
        menuBar.setJComponent(chartPanel);
        panel.add(chartPanel, BorderLayout.CENTER);
        // Revalidating and repainting lays out and shows the swapped-in panel.
        panel.invalidate();
        panel.validate();
        chartPanel.repaint();
    }
}
