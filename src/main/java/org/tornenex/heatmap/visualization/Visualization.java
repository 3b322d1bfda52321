package org.tornenex.heatmap.visualization;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

/**
 * A chart that draws the dataset of a visualization model. VisualizationDialog shows the
 * component, with the menu bar, and hands in a new model whenever the included rows and columns
 * change.
 */
public interface Visualization {

    /**
     * @return the component that shows the chart
     */
    public JComponent getComponent();

    /**
     * @param parentComponent the window that holds the chart
     * @return the menu bar for the chart's window, or null when the chart has none
     */
    public JMenuBar getMenuBar(Container parentComponent);

    /**
     * @return the name, used as the title of the chart's window
     */
    public String getName();

    /**
     * Draws the chart from the model's dataset.
     */
    public void setModel(VisualizationModel model);
}
