package org.tornenex.plot;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.tornenex.menu.jfree.JFreeUtil;
import org.tornenex.table.filter.FilteredXYDataset;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Scatter plot of two numeric columns of a JTable, where either axis may instead be the row index
 * ("Index"). Nothing is plotted until setAxes runs.
 */
public class BasicXYTablePlot extends JPanel {

    // Index of the single dataset shown in the plot
    private static final int COMPARE_DATASET = 0;

    // Number Format
    private NumberFormat nf;

    //Chart Panel
    private ChartPanel chartPanel;

    // jchart object
    private JFreeChart chart;


    // data sets for the chart
    private XYSeriesCollection chartDataset;

    // model rows of the table whose points are drawn, or null for all
    private int[] itemIndices;

    // names of the current axis variables
    private String xValue;
    private String yValue;

    // The data source
    private JTable table;

    private JComboBox xAxisComboBox;
    private JComboBox yAxisComboBox;

    /**
     * A table column that is itself named "Index" is matched by createDatasets before the
     * row-index fallback, and it also appears twice in the choices.
     */
    private static String ROW = "Index";

    public BasicXYTablePlot(JTable table) {
        this.table = table;
        // Must run before chartPanel is added below, because it creates chartPanel. chartDataset
        // is still null here, so the chart starts empty.
        createChart();

        nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);

        setLayout(new BorderLayout());
        add(chartPanel, BorderLayout.CENTER);


        JPanel changeAxesPanel = new JPanel();

        xAxisComboBox = new JComboBox();
        yAxisComboBox = new JComboBox();

        // The combo boxes must already exist, because this clears and refills them.
        updateChoices();

        JButton btn = new JButton("Update");
        btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                xValue = (String) xAxisComboBox.getSelectedItem();
                yValue = (String) yAxisComboBox.getSelectedItem();

                setAxes(xValue, yValue);
            }
        });

        changeAxesPanel.add(new JLabel("X Axis:"));
        changeAxesPanel.add(xAxisComboBox);
        changeAxesPanel.add(new JLabel("Y Axis:"));
        changeAxesPanel.add(yAxisComboBox);
        changeAxesPanel.add(btn);

        add(changeAxesPanel, BorderLayout.SOUTH);
    }


    public JComponent getChartPanel() {
        return chartPanel;
    }

    /**
     * Names are matched against the table's column names, and unmatched names plot the row index.
     * A null name throws in createDatasets.
     */
    public void setAxes(String xAxisName, String yAxisName) {
        xValue = xAxisName;
        yValue = yAxisName;
        createDatasets(xValue, yValue);
        updateChart();
    }

    /**
     * Draws only the points of the given model rows of the table, or all points when null, and
     * redraws the current axes.
     */
    public void setItemIndices(int[] indices) {
        itemIndices = indices;
        if (chartDataset != null) {
            setAxes(xValue, yValue);
        }
    }

    private void createChart() {
        chart = ChartFactory.createScatterPlot(
                "",
                "",
                "",
                null,                     // data
                PlotOrientation.VERTICAL,
                false,                    // include legend
                true,                     // tooltips
                false                     // urls
        );


        StandardXYItemRenderer renderer = new StandardXYItemRenderer();
        renderer.setPaint(Color.RED);
        renderer.setPlotLines(false);
        renderer.setBaseShapesVisible(true);

        // Add the datasets and renderers
        chart.getXYPlot().setDataset(COMPARE_DATASET, chartDataset);
        chart.getXYPlot().setRenderer(COMPARE_DATASET, renderer);
        JFreeUtil.createLegend(chart);

        chartPanel = ChartUtil.createChartPanel(chart);

    }


    private void createDatasets(String xLabel, String yLabel) {

        // autoSort is off, so points keep table row order.
        XYSeries compareSeries = new XYSeries(xLabel + " vs. " + yLabel, false);


        int xIndex = -1;
        int yIndex = -1;

        int cols = table.getColumnCount();
        // With duplicate column names, the last matching column wins.
        for (int j = 0; j < cols; j++) {
            if (xLabel.equals(table.getColumnName(j))) {
                xIndex = j;
            }
            if (yLabel.equals(table.getColumnName(j))) {
                yIndex = j;
            }
        }


        int rows = table.getModel().getRowCount();
        for (int i = 0; i < rows; i++) {

            // Unmatched labels (the "Index" choice) fall back to the row index
            Number x = (xIndex != -1 ?  (Number) table.getModel().getValueAt(i, table.convertColumnIndexToModel(xIndex)) : i);
            // One point per model row, so a filter or sort of the table changes neither the
            // points nor their indices; setItemIndices picks the points drawn. The cast relies on
            // updateChoices offering only Number columns.
            Number y = (yIndex != -1 ?  (Number) table.getModel().getValueAt(i, table.convertColumnIndexToModel(yIndex)) : i);

            compareSeries.add(x, y);
        }

        // A new collection is built on every call, and updateChart must follow to install it on
        // the plot.
        chartDataset = new XYSeriesCollection();
        chartDataset.addSeries(compareSeries);

    }


    /**
     * Updates the chart with the current dataset
     */
    private void updateChart() {

        FilteredXYDataset filteredDataset = new FilteredXYDataset(chartDataset);
        filteredDataset.setItemIndices(itemIndices);
        chart.getXYPlot().setDataset(COMPARE_DATASET, filteredDataset);
        JFreeUtil.createLegend(chart);
        chart.setTitle(xValue + " vs. " + yValue);
        chart.getXYPlot().getDomainAxis().setLabel(xValue);
        chart.getXYPlot().getRangeAxis().setLabel(yValue);

    }

    private void updateChoices()
    {
        xAxisComboBox.removeAllItems();
        yAxisComboBox.removeAllItems();

        xAxisComboBox.addItem(ROW);
        yAxisComboBox.addItem(ROW);
        int cols = table.getColumnCount();
        for (int j = 0; j < cols; j++) {
            // Only columns whose declared class is a Number are offered, which keeps the casts in
            // createDatasets valid.
            if(Number.class.isAssignableFrom(table.getColumnClass(j)))
            {
                xAxisComboBox.addItem(table.getColumnName(j));
                yAxisComboBox.addItem(table.getColumnName(j));
            }

        }

    }
}
