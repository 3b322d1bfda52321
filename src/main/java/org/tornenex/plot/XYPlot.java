/*
 * Shows a scatter plot that compares two columns of a dataset, one point per row, in a white panel
 * with two axis pickers, a Refresh button and log 2 scale checkboxes. The constructor builds the
 * chart once. setModel stores the dataset and refills both pickers with its column names. setAxes
 * or Refresh then rebuild the single series through _setAxes, which runs createDatasets before
 * updateChart. The chart, the current axis names, the dataset and the equal-bounds flag are shared
 * fields, and setModel must come before any axis choice because createDatasets reads the dataset
 * field.
 */
package org.tornenex.plot;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

import org.tornenex.heatmap.visualization.Visualization;
import org.tornenex.heatmap.visualization.VisualizationModel;
import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DatasetUtil;
import org.tornenex.menu.MenuBar;
import org.tornenex.menu.jfree.JFreeUtil;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class XYPlot implements Visualization {

    private NumberFormat nf;

    private ChartPanel chartPanel;
    private JFreeChart chart;
    /**
     * createDatasets replaces this collection on every axis change, and updateChart then hands it
     * to the plot as dataset 0.
     */
    private XYSeriesCollection chartDataset;

    private String xValue;
    private String yValue;

    private JComboBox xAxisComboBox;
    private JComboBox yAxisComboBox;

    private JPanel panel;

    private Dataset dataset;
    /**
     * When true, updateChart stretches both axes to one shared range so that x and y values are
     * drawn on the same scale.
     */
    private boolean equalBounds;
    private String name;

    public XYPlot(String title) {
        this.name = title;
        // createChart runs first because the panel below embeds chartPanel, which createChart
        // assigns.
        this.createChart();
        this.nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);

        this.panel = new JPanel(new BorderLayout());
        this.panel.setBackground(Color.WHITE);

        panel.add(chartPanel, BorderLayout.CENTER);

        // The columns are a label, an 80dlu picker, a gap, a label, a picker, a 50dlu gap and the
        // button; the cc.xy calls below place items in columns 1, 2, 4, 5 and 7.
        JPanel changeAxesPanel = new JPanel(new FormLayout("pref, 80dlu, 5dlu, pref, 80dlu, 50dlu, pref", "pref"));
        changeAxesPanel.setBackground(Color.WHITE);

        this.xAxisComboBox = new JComboBox();
        this.xAxisComboBox.setBackground(Color.WHITE);

        this.yAxisComboBox = new JComboBox();
        this.yAxisComboBox.setBackground(Color.WHITE);

        JButton btn = new JButton("Refresh");
        btn.setBackground(Color.WHITE);
        btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Both pickers are read only when Refresh is clicked, so changing a picker on its
                // own does not redraw the chart.
                xValue = (String) xAxisComboBox.getSelectedItem();
                yValue = (String) yAxisComboBox.getSelectedItem();
                _setAxes(xValue, yValue);

            }
        });


        CellConstraints cc = new CellConstraints();
        changeAxesPanel.add(new JLabel("X Axis:"), cc.xy(1, 1));
        changeAxesPanel.add(xAxisComboBox, cc.xy(2, 1));
        changeAxesPanel.add(new JLabel("Y Axis:"), cc.xy(4, 1));
        changeAxesPanel.add(yAxisComboBox, cc.xy(5, 1));
        changeAxesPanel.add(btn, cc.xy(7, 1));

        final JPanel log2Panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        log2Panel.setBackground(Color.WHITE);
        final JCheckBox log2XCheckBox = new JCheckBox("Log 2 Scale X Axis", false);
        log2XCheckBox.setBackground(Color.WHITE);
        // The log-scale toggles act on the chart directly and do not rebuild the series, so they
        // keep applying to whichever columns are shown.
        log2XCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ChartUtil.updateXAxis(chart, log2XCheckBox.isSelected());
            }
        });

        JCheckBox log2YCheckBox = new JCheckBox("Log 2 Scale Y Axis", false);
        log2YCheckBox.setBackground(Color.WHITE);
        log2YCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ChartUtil.updateYAxis(chart, log2YCheckBox.isSelected());
            }
        });
        log2Panel.add(log2XCheckBox);
        log2Panel.add(log2YCheckBox);

        final JPanel southPanel = new JPanel(new FormLayout("pref", "pref, pref"));
        southPanel.setBackground(Color.WHITE);
        southPanel.add(changeAxesPanel, cc.xy(1, 1));
        southPanel.add(log2Panel, cc.xy(1, 2));
        this.panel.add(southPanel, BorderLayout.SOUTH);
    }

    public JComponent getComponent() {
        return this.panel;
    }

    public JMenuBar getMenuBar(Container parent) {
        return new MenuBar(this.chartPanel, parent);
    }

    public String getName() {
        return name;
    }

    public boolean isEqualBounds() {
        return equalBounds;
    }

    /**
     * Selects the names in both pickers so the controls match the plotted columns, then redraws;
     * setModel must have been called first or createDatasets has no dataset.
     */
    public void setAxes(String xAxisName, String yAxisName) {
        xAxisComboBox.setSelectedItem(xAxisName);
        yAxisComboBox.setSelectedItem(yAxisName);
        _setAxes(xAxisName, yAxisName);
    }

    public void setEqualBounds(boolean equalBounds) {
        this.equalBounds = equalBounds;
    }


    /**
     * Stores the dataset and refills the pickers but does not draw; the chart keeps its previous
     * series until setAxes or Refresh is used.
     */
    public void setModel(VisualizationModel model) {
        this.dataset = model.getDataset();
        updateChoices();
    }


    private void _setAxes(String xAxisName, String yAxisName) {
        this.xValue = xAxisName;
        this.yValue = yAxisName;
        createDatasets(xValue, yValue);
        updateChart();
    }

    private void createChart() {
        this.chart = ChartFactory.createScatterPlot(
                "", // title
                "", // x-axis label
                "", // y-axis label
                null, // data
                PlotOrientation.VERTICAL,
                false, // create legend?
                true, // generate tooltips?
                false // generate URLs?
        );

        StandardXYItemRenderer renderer = new StandardXYItemRenderer();
        // The renderer draws red shapes without connecting lines, and NamedXYToolTipGenerator
        // supplies the tooltips.
        renderer.setBaseToolTipGenerator(new NamedXYToolTipGenerator());
        renderer.setBasePaint(Color.RED);
        renderer.setPlotLines(false);
        renderer.setBaseShapesVisible(true);
        this.chart.getXYPlot().setDataset(0, chartDataset);
        this.chart.getXYPlot().setRenderer(0, renderer);
        JFreeUtil.createLegend(chart);
        this.chartPanel = ChartUtil.createChartPanel(chart);
        this.chartPanel.setDisplayToolTips(true);
    }

    private void createDatasets(String xLabel, String yLabel) {

        // Passing false as autoSort keeps the points in dataset row order, and each point carries
        // its row name through NamedDataItem. The false passed to add skips a change event per
        // item; the finished collection reaches the plot in updateChart.
        XYSeries compareSeries = new XYSeries(xLabel + " vs. " + yLabel, false);
        final int xStatIndex = dataset.getColumnIndex(xLabel);
        final int yStatIndex = dataset.getColumnIndex(yLabel);

        int rows = dataset.getRowCount();
        for (int i = 0; i < rows; i++) {
            double x = dataset.getValue(i, xStatIndex);
            double y = dataset.getValue(i, yStatIndex);
            compareSeries.add(new NamedDataItem(dataset.getRowName(i), x, y), false);
        }

        chartDataset = new XYSeriesCollection();
        chartDataset.addSeries(compareSeries);
    }

    private void updateChart() {
        this.chart.getXYPlot().setDataset(0, chartDataset);
        JFreeUtil.createLegend(chart);
        String title = xValue + " vs. " + yValue;
        chart.setTitle(title);
        this.chart.getXYPlot().getDomainAxis().setLabel(xValue);
        this.chart.getXYPlot().getRangeAxis().setLabel(yValue);

        // Widens both axes to the union of their current ranges. For example, x at 0..10 and y at
        // -5..8 both become -5..10.
        if (equalBounds) {
            double lowerBound = Math.min(chart.getXYPlot().getDomainAxis().getLowerBound(),
                    chart.getXYPlot().getRangeAxis().getLowerBound());
            chart.getXYPlot().getDomainAxis().setLowerBound(lowerBound);
            chart.getXYPlot().getRangeAxis().setLowerBound(lowerBound);

            double upperBound = Math.max(chart.getXYPlot().getDomainAxis().getUpperBound(),
                    chart.getXYPlot().getRangeAxis().getUpperBound());
            chart.getXYPlot().getDomainAxis().setUpperBound(upperBound);
            chart.getXYPlot().getRangeAxis().setUpperBound(upperBound);
        }

        // only show the legend for small datasets
        if (dataset.getRowCount() < 21) {
            JFreeUtil.createLegend(chart);
        } else {
            // At 21 rows or more every subtitle is removed, so the legend created earlier in this
            // method disappears too; 20 rows or fewer keeps it.
            chart.clearSubtitles();
        }
    }

    private void updateChoices() {
        // Both pickers are cleared before refilling, so a second setModel replaces the choices
        // instead of appending to them; both receive the same names in the order DatasetUtil
        // returns.
        this.xAxisComboBox.removeAllItems();
        this.yAxisComboBox.removeAllItems();
        String[] names = DatasetUtil.getColumnNames(dataset);
        for (String name : names) {
            this.xAxisComboBox.addItem(name);
            this.yAxisComboBox.addItem(name);
        }
    }
}
