package org.tornenex.plot;

import gnu.trove.TIntDoubleHashMap;
import gnu.trove.TIntDoubleIterator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.tornenex.gui.UIUtil;
import org.tornenex.heatmap.visualization.Visualization;
import org.tornenex.heatmap.visualization.VisualizationModel;
import org.tornenex.io.IOUtil;
import org.tornenex.math.adjust.Log2;
import org.tornenex.matrix.Dataset;
import org.tornenex.menu.MenuBar;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Construct plots of value histograms for a given dataset.
 */
public class HistogramPlot implements Visualization {

	/**
	 * Bin key for NaN and infinite values: they are counted but never plotted. It differs from
	 * Integer.MIN_VALUE, which is where very large negative quotients land after the int cast.
	 */
	private final static int NaN_BIN = Integer.MIN_VALUE + 1;


	/**
	 * JFree Chart.
	 */
	private JFreeChart chart;
	/**
	 * Chart Panel.
	 */
	private ChartPanel chartPanel;

	/**
	 * Model.
	 */
	private VisualizationModel data;

	/**
	 * Bin Width;
	 */
	private double binWidth = .10;

	/**
	 * Bin Width Text Field.
	 */
	private JTextField binWidthTextField;
	/**
	 * Histogram Dataset.
	 */
	private HistogramDataset dataset;
	/**
	 * Perform log base 2 conversion on values before histogram.
	 */
	private boolean logScaleValues;
	/**
	 * Main Panel.
	 */
	private JPanel mainPanel;
	/**
	 * Bottom Panel.
	 */
	private JPanel bottomPanel;
	/**
	 * Log Scale Values Check Box.
	 */
	private JCheckBox logScaleValuesCheckBox;
	/**
	 * Distribution Name of the Series.
	 */
	private String distributionName =  "Distribution";


	/**
	 * Create an <code>HistogramPlot</code> instance given
	 * the parentComponent, x axis label and legend argument.
	 */
	public HistogramPlot(Container parentComponent, String xAxisLabel, boolean createLegend) {

		// Starts with the field default; setModel pushes the current bin width again before every
		// rebuild.
		dataset = new HistogramDataset(binWidth);
		dataset.setIntervalWidth(0);
		chart = ChartFactory.createHistogram("",
				xAxisLabel,
				"", dataset, PlotOrientation.VERTICAL,
				createLegend, true, false);

		// Datasets are drawn in index order, so any later dataset paints over earlier ones.
		chart.getXYPlot().setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);

		chartPanel = ChartUtil.createChartPanel(chart);
		XYBarRenderer renderer = createRenderer();
		// The base paint applies to every series, so all bars are red unless a series paint is
		// set.
		renderer.setBasePaint(Color.RED);
		chart.getXYPlot().setRenderer(renderer);

		JLabel binWidthLabel = new JLabel("Bin Width:");
		binWidthTextField = new JTextField("" + binWidth, 4);
		logScaleValuesCheckBox = new JCheckBox("Log 2 Scale Values");
		logScaleValuesCheckBox.setBackground(Color.WHITE);
		logScaleValuesCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Rebuilds from the last model so the new scale takes effect at once.
				logScaleValues = logScaleValuesCheckBox.isSelected();
				setModel(data);
			}
		});

		ActionListener l = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					double d = IOUtil.parseDouble(binWidthTextField.getText().trim());
					// Bins are value / binWidth, so only a positive width is accepted; on
					// rejection the previous width stays.
					if (d <= 0) {
						UIUtil.showMessageDialog(chartPanel.getTopLevelAncestor(), "Bin width must be greater than zero.");
						return;
					}
					binWidth = d;
					setModel(data);
				} catch (NumberFormatException e1) {
					UIUtil.showMessageDialog(chartPanel.getTopLevelAncestor(), "Bin width is not a number.");
				}
			}
		};
		// JTextField fires this on Enter, not on each keystroke.
		binWidthTextField.addActionListener(l);
		mainPanel = new JPanel(new BorderLayout());
		bottomPanel = new JPanel();
		bottomPanel.setBackground(Color.WHITE);

		mainPanel.add(chartPanel, BorderLayout.CENTER);

		bottomPanel.add(binWidthLabel);
		bottomPanel.add(binWidthTextField);
		bottomPanel.add(logScaleValuesCheckBox);
		mainPanel.add(bottomPanel, BorderLayout.SOUTH);


	}




	/**
	 * Accessor for the bottom Panel.
	 */
	public JPanel getBottomPanel() {
		return bottomPanel;
	}


	public JFreeChart getChart() {
		return chart;
	}

	public ChartPanel getChartPanel() {
		return chartPanel;
	}

	public JPanel getComponent() {
		return mainPanel;
	}

	public XYSeriesCollection getDataset() {
		return dataset;
	}

	public JMenuBar getMenuBar(Container parentComponent) {
		return new MenuBar(chartPanel, parentComponent);
	}

	public String getName() {
		return "Value Histogram";
	}

	/**
	 * Mutator for the bin width.
	 */
	public void setBinWidth(double d) {
		// Neither validated nor applied to the chart here; the new width is used on the next
		// setModel.
		binWidth = d;
		binWidthTextField.setText(String.valueOf(d));
	}


	/**
	 * Mutator for the series distribution name.
	 */
	public void setDistributionName(String distributionName) {
		// Only series created after this call get the new name.
		this.distributionName = distributionName;

	}

	/**
	 * Accessor to set the log scale values check box visible flag.
	 */
	public void setLogScaleValuesCheckBoxVisible(boolean visible) {
		logScaleValuesCheckBox.setVisible(visible);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setModel(VisualizationModel model) {

		// Order matters: keep the model for later rebuilds, sync the width, then replace the old
		// series. Afterwards the dataset holds exactly one series.
		this.data = model;
		dataset.setBinWidth(binWidth);
		dataset.removeAllSeries();

		TIntDoubleHashMap binNumberToOccurencesMap = createBinNumberToOccurencesMap();

		dataset.addSeries(createSeries(binNumberToOccurencesMap));


	}


	protected TIntDoubleHashMap createBinNumberToOccurencesMap() {


		return createBinNumberToOccurencesMap(data.getDataset());
	}

	protected TIntDoubleHashMap createBinNumberToOccurencesMap(Dataset dataset) {

		TIntDoubleHashMap binNumberToOccurencesMap = new TIntDoubleHashMap();
		int rows = dataset.getRowCount();
		for (int i = 0; i < rows; i++) {
			int columns = dataset.getColumnCount();
			for (int j = 0; j < columns; j++) {
				double value = dataset.getValue(i, j);
				if (logScaleValues) {
					// Applied before binning, so bins and the x axis are in log2 units.
					value = Log2.log2(value);
				}

				int bin;
				if (Double.isNaN(value) || Double.isInfinite(value)) {
					bin = NaN_BIN;
				} else {
					// Rounds down, so every bin is one width wide. With width 0.1, 0.25 goes to bin
					// 2 and -0.25 to bin -3, and bin 0 holds [0, 0.1).
					bin = (int) Math.floor(value / binWidth);
				}
				// An absent key reads as 0, so the first hit stores 1.
				double priorOccurences = binNumberToOccurencesMap.get(bin);
				binNumberToOccurencesMap.put(bin, 1 + priorOccurences);
			}

		}
		return binNumberToOccurencesMap;
	}

	/**
	 * Utility method to create the XYSeries.
	 */
	protected XYSeries createSeries(TIntDoubleHashMap binNumberToOccurencesMap) {
		// add the data.
		XYSeries series = new XYSeries(distributionName);

		TIntDoubleIterator it = binNumberToOccurencesMap.iterator();
		while (it.hasNext()) {
			it.advance();
			int binNumber = it.key();
			double occurences = it.value();
			// NaN and infinite counts stay in the map but produce no bar.
			if (binNumber != NaN_BIN) {
				// Maps a bin back to an x value: bin 2 at width 0.1 gives 0.2.
				double valueForBin = binNumber * binWidth;
				// No change event per point; the whole series is added to the dataset afterwards.
				series.add(valueForBin, occurences, false);
			}
		}

		return series;
	}

	/**
	 * Utility method to create the XYBarRenderer.
	 */
	private XYBarRenderer createRenderer() {
		XYBarRenderer renderer = new XYBarRenderer();
		// Flat bars with no outline, gradient or shadow.
		renderer.setDrawBarOutline(false);
		renderer.setBarPainter(new StandardXYBarPainter());
		renderer.setShadowVisible(false);
		renderer.setItemLabelAnchorOffset(0.0D);
		return renderer;

	}


}
