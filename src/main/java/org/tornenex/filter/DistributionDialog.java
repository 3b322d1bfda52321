package org.tornenex.filter;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMapPanel;
import org.tornenex.heatmap.visualization.BasicVisualizationModel;
import org.tornenex.heatmap.visualization.StatInfoPlotAction;
import org.tornenex.math.stat.function.DoubleListFunction;
import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DefaultDataset;
import org.tornenex.plot.HistogramPlot;

/**
 * Histogram of one statistic, chosen from a list, over the features of the heat map that are not
 * masked. The histogram is computed again each time the dialog is shown or another statistic is
 * chosen.
 */
public class DistributionDialog extends JDialog {

    private HeatMapPanel heatMapPanel;
    private HistogramPlot histogramPlot;
    private JComboBox statisticComboBox;
    private List<DoubleListFunction> functions;

    /**
     * @param heatMapPanel   the heat map whose features are counted
     * @param modal          whether the dialog blocks the other windows
     * @param statisticIndex the statistic chosen at first
     */
    public DistributionDialog(HeatMapPanel heatMapPanel, boolean modal, int statisticIndex) {
        super((Frame) null, Application.getString("Feature") + " Statistics Histogram", modal);
        this.heatMapPanel = heatMapPanel;
        functions = StatInfoPlotAction.createFunctions();
        histogramPlot = new HistogramPlot(this, "", false);

        statisticComboBox = new JComboBox(functions.toArray());
        statisticComboBox.setSelectedIndex(statisticIndex);
        statisticComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updatePlot();
            }
        });
        histogramPlot.getBottomPanel().add(new JLabel("Statistic:"), 0);
        histogramPlot.getBottomPanel().add(statisticComboBox, 1);

        getContentPane().add(histogramPlot.getComponent());
        setJMenuBar(histogramPlot.getMenuBar(this));
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        pack();
    }

    /**
     * Computes the histogram from the current data, then shows the dialog over the heat map.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void show() {
        updatePlot();
        if (!isShowing()) {
            setLocationRelativeTo(heatMapPanel);
        }
        super.show();
    }

    private void updatePlot() {
        int functionIndex = statisticComboBox.getSelectedIndex();
        Dataset dataset = heatMapPanel.getModel().getDataset(false, false, false);
        double[][] statistics = StatInfoPlotAction.computeStatistics(dataset, functions.subList(functionIndex, functionIndex + 1));

        DefaultDataset values = new DefaultDataset(statistics.length, 1);
        for (int i = 0; i < statistics.length; i++) {
            values.setValue(i, 0, statistics[i][0]);
            values.setRowName(i, dataset.getRowName(i));
        }
        String name = functions.get(functionIndex).toString();
        values.setColumnName(0, name);
        histogramPlot.setDistributionName(name);
        histogramPlot.getChart().getXYPlot().getDomainAxis().setLabel(name);
        histogramPlot.setModel(new BasicVisualizationModel(values));
    }
}
