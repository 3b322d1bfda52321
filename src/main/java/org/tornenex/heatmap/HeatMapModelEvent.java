package org.tornenex.heatmap;

import java.util.EventObject;

/**
 * Sent by HeatMapModel when its view of the data changes. The id tells what changed: 0 column
 * mask, 1 row mask, 2 column sort order, 3 row sort order, 4 row filters.
 */
public class HeatMapModelEvent extends EventObject {
    private int id;

    public HeatMapModelEvent(Object source, int id) {
        super(source);
        this.id = id;
    }

    public int getID() {
        return id;
    }
}
