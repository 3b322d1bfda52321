package org.tornenex.filter;

import java.util.EventListener;

/**
 * Told when the filter of a table changes.
 */
public interface FilterAdapterListener extends EventListener {

    public void filterChanged(FilterAdapterEvent e);
}
