/*
 * Callback the heat map panel registers to hear of HeatMapModelEvent changes.
 */
package org.tornenex.heatmap;

import java.util.EventListener;

public interface HeatMapModelListener extends EventListener {

    public void modelChanged(HeatMapModelEvent e);
}
