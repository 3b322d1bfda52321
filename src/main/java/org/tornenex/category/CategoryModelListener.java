/*
 * Callback that a category model calls when its groups change.
 */
package org.tornenex.category;

import java.util.EventListener;

public interface CategoryModelListener extends EventListener {

    public void categoryModelChanged(CategoryModelEvent e);
}
