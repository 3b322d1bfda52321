package org.tornenex.filter;

import java.util.EventObject;

/**
 * Tells which model rows of a table pass its filter, in view order. Null indices and a null
 * filter mean every row is shown.
 */
public class FilterAdapterEvent extends EventObject {

    private int[] indices;
    private FilterAdapter filter;

    public FilterAdapterEvent(Object source, int[] indices, FilterAdapter filter) {
        super(source);
        this.indices = indices;
        this.filter = filter;
    }

    public int[] getIndices() {
        return indices;
    }

    public FilterAdapter getFilter() {
        return filter;
    }
}
