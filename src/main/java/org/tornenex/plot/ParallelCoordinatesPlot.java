/*
 * Shows a dataset in a parallel-coordinates display. The display is wrapped in a scroll pane, and
 * that scroll pane is the component handed to callers. setModel keeps the model's dataset and then
 * rebuilds the display's model from it.
 */
package org.tornenex.plot;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;

import org.tornenex.gui.UIUtil;
import org.tornenex.heatmap.visualization.DatasetParallelSpaceModel;
import org.tornenex.heatmap.visualization.Visualization;
import org.tornenex.heatmap.visualization.VisualizationModel;
import org.tornenex.matrix.Dataset;
import org.tornenex.menu.MenuBar;
import org.mediavirus.parvis.gui.ParallelDisplay;

/**
 * Wrapper class for the Parallel Display.
 */
public class ParallelCoordinatesPlot implements Visualization {

	/**
	 * Dataset shown in the parallel display.
	 */
	private Dataset dataset;
	private ParallelDisplay parallelDisplay = new ParallelDisplay();
	private JScrollPane scrollPane;

	/**
	 * Constructor.
	 */
	public ParallelCoordinatesPlot()  {
		// Hover text and the hover line are turned on once here, before the display is ever shown.
		parallelDisplay.setBoolPreference("hoverText", true);
		parallelDisplay.setBoolPreference("hoverLine", true);
		scrollPane = UIUtil.createScrollPane(parallelDisplay);

	}



	/**
	 * Callers embed the scroll pane, not the ParallelDisplay itself.
	 */
	public JComponent getComponent() {
		return scrollPane;
	}

	public JMenuBar getMenuBar(Container parentComponent) {
		return new MenuBar(parallelDisplay, parentComponent);
	}

	public String getName() {
		return "Parallel Coordinates";
	}

	public void setModel(VisualizationModel model) {
		this.dataset = model.getDataset();
		updatePlot();
	}

	/**
	 * Each call wraps the stored dataset in a new DatasetParallelSpaceModel instead of changing
	 * the old one.
	 */
	private void updatePlot() {
		parallelDisplay.setModel(new DatasetParallelSpaceModel(dataset));
	}


}
