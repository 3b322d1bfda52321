/*
 * Builds a scatter chart for each pair of dataset columns. Each chart is titled with the two
 * column names and subtitled with their Pearson correlation. The charts are laid out in a
 * scrollable grid, ordered from highest to lowest correlation. setModel rebuilds all charts from
 * the model. Each chart is wrapped with its own menu bar, so the visualization itself offers none.
 */
package org.tornenex.plot;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import org.tornenex.gui.DragDropToFormLayout;
import org.tornenex.heatmap.visualization.Visualization;
import org.tornenex.heatmap.visualization.VisualizationModel;
import org.tornenex.matrix.Dataset;
import org.tornenex.menu.MenuBar;
import org.tornenex.stats.ColumnStats;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.title.Title;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class CorrelationPlot implements Visualization {
    private boolean legendVisible = true;
    private Dataset dataset;
    private JPanel panel;
    private JScrollPane scrollPane;
    private String title;

    public CorrelationPlot(String title) {
        this.title = title;
        panel = new JPanel();
        scrollPane = new JScrollPane(panel);
    }

    public void setModel(VisualizationModel model) {
        dataset = model.getDataset();
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(4);
        List<PanelHolder> panels = new ArrayList<PanelHolder>();
        for (int j = 0; j < dataset.getColumnCount(); j++) {
            // Starting k at j + 1 visits each unordered pair once and skips self-pairs; 4 columns
            // give 6 charts.
            for (int k = j + 1; k < dataset.getColumnCount(); k++) {
                double correlation = ColumnStats.pearson(dataset, j, k, 1.0);
                String title = dataset.getColumnName(j) + " vs. " + dataset.getColumnName(k);
                XYSeriesCollection coll = new XYSeriesCollection();
                XYSeries series = new XYSeries(title, false);
                for (int i = 0, rows = dataset.getRowCount(); i < rows; i++) {
                    NamedDataItem item = new NamedDataItem(dataset.getRowName(i), dataset.getValue(i, j), dataset.getValue(i, k));
                    // The series has sorting off and items are added without change events, so
                    // points keep row order and no listener fires per row.
                    series.add(item, false);
                }
                coll.addSeries(series);
                JFreeChart jfreeChart = ChartFactory.createScatterPlot(title, "", "", coll, PlotOrientation.VERTICAL, false, true,
                        false);
                ChartPanel chartPanel = ChartUtil.createChartPanel(jfreeChart, true);
                // The correlation is shown with at most four fraction digits; for example, 0.87654
                // shows as 0.8765.
                jfreeChart.setSubtitles(Arrays.asList(new Title[]{new TextTitle("correlation " + nf.format(correlation))}));
                jfreeChart.getTitle().setFont(UIManager.getFont("Label.font"));
                PanelHolder p = new PanelHolder(chartPanel);
                p.correlation = correlation;
                panels.add(p);
            }
            // Highest correlations first
            Collections.sort(panels);
            // An ascending sort followed by a reverse gives descending order. Double.compareTo
            // ranks NaN above every number, so charts with a NaN correlation come first.
            Collections.reverse(panels);
            // The grid is laid out again after each outer pass, so the last pass places every
            // chart.
            DragDropToFormLayout.layoutGrid(panel, panels, 4);
            panel.revalidate();
        }
    }

    /**
     * Pairs a chart with its correlation for sorting and shows the chart under its own menu bar.
     */
    private static class PanelHolder extends JPanel implements Comparable<PanelHolder> {
        double correlation;
        ChartPanel panel;

        public PanelHolder(ChartPanel panel) {
            this.panel = panel;
            setLayout(new BorderLayout());
            add(panel, BorderLayout.CENTER);
            add(new MenuBar(panel, panel), BorderLayout.NORTH);
        }

        public int compareTo(PanelHolder o) {
            // Orders by correlation alone, ascending.
            return ((new Double(correlation)).compareTo(Double.valueOf(o.correlation)));
        }
    }

    public String getName() {
        return title;
    }

    public boolean isLegendVisible() {
        return legendVisible;
    }

    public JMenuBar getMenuBar(Container parentComponent) {
        // There is no shared menu bar; each chart carries its own.
        return null;
    }

    public JComponent getComponent() {
        return scrollPane;
    }
}
