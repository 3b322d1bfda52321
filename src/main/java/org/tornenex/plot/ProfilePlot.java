/*
 * Draws each dataset row as a line of points across the columns in an XY chart, with a scrollable
 * legend panel on the east side. The constructor builds the chart, chart panel and legend once,
 * with no data. setModel replaces the series, domain axis and renderer, and hands the new renderer
 * and the plot to the legend panel. getMenuBar builds a new MenuBar on the chart panel on each
 * call.
 */
package org.tornenex.plot;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.visualization.Visualization;
import org.tornenex.heatmap.visualization.VisualizationModel;
import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DatasetUtil;
import org.tornenex.menu.MenuBar;
import org.tornenex.menu.jfree.LegendPanel;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * One line per feature across the columns. The legend beside the chart has a check box per
 * feature that shows or hides its line.
 */
public class ProfilePlot implements Visualization {

    private JFreeChart chart;
    private ChartPanel chartPanel;
    private LegendPanel legendPanel;
    private JPanel panel;

    public ProfilePlot() {
        // The chart's own legend is turned off because LegendPanel takes its place. Tool tips are
        // on and URLs off, and the dataset stays null until setModel.
        chart = ChartFactory.createXYLineChart("", "", "Value", null, PlotOrientation.VERTICAL, false, true, false);
        chartPanel = ChartUtil.createChartPanel(chart);
        legendPanel = new LegendPanel(Application.getString("Feature"));

        panel = new JPanel(new BorderLayout());
        panel.setBackground(Color.WHITE);
        panel.add(chartPanel, BorderLayout.CENTER);
        panel.add(new JScrollPane(legendPanel), BorderLayout.EAST);
    }

    public JComponent getComponent() {
        return panel;
    }

    public JMenuBar getMenuBar(Container parentComponent) {
        return new MenuBar(chartPanel, parentComponent);
    }

    public String getName() {
        return Application.getString("Feature") + " Profile";
    }

    public void setModel(VisualizationModel model) {
        Dataset dataset = model.getDataset();
        XYSeriesCollection collection = new XYSeriesCollection();
        for (int i = 0, rows = dataset.getRowCount(); i < rows; i++) {
            // x is the column index, which the symbol axis shows as the column name.
            XYSeries series = new XYSeries(dataset.getRowName(i), false);
            for (int j = 0, columns = dataset.getColumnCount(); j < columns; j++) {
                // Passing false skips a change event for each point. For example, 2 rows by 3
                // columns give two series, each with x = 0, 1, 2.
                series.add(j, dataset.getValue(i, j), false);
            }
            collection.addSeries(series);
        }
        // SymbolAxis shows x as the name at that index, so x = 2 is labelled with the third
        // column's name.
        SymbolAxis xAxis = new SymbolAxis(Application.getString("Column"), DatasetUtil.getColumnNames(dataset));
        xAxis.setVerticalTickLabels(true);
        xAxis.setGridBandsVisible(false);
        chart.getXYPlot().setDomainAxis(xAxis);
        // A new renderer shows every line again, as the rebuilt legend's check boxes do.
        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(true, true);
        renderer.setBaseToolTipGenerator(new StandardXYToolTipGenerator());
        chart.getXYPlot().setRenderer(renderer);
        legendPanel.setXYItemRenderer(renderer);
        chart.getXYPlot().setDataset(collection);
        // This runs after setDataset, so the plot handed to the legend already holds the new
        // series.
        legendPanel.setSource(chart.getXYPlot());
    }
}
