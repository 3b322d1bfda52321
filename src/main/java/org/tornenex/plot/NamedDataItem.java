package org.tornenex.plot;

import org.jfree.data.xy.XYDataItem;

/**
 * A data point that keeps the name of the row it was made from, so that tool tips can show it.
 */
public class NamedDataItem extends XYDataItem {

    private String name;

    public NamedDataItem(String name, double x, double y) {
        super(x, y);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
