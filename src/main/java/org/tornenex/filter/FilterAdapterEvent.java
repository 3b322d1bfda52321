package org.tornenex.filter;

import java.util.EventObject;

/**
 * Tells which model rows of a table pass its filter, in view order. Null indices mean every
 * row is shown.
 */
public class FilterAdapterEvent extends EventObject {

    private int[] indices;

    public FilterAdapterEvent(Object source, int[] indices, FilterAdapter filter) {
        super(source);
        this.indices = indices;
    }

    public int[] getIndices() {
        return indices;
    }
}
