package org.tornenex.category;

import java.util.EventObject;

/**
 * Sent when category groups are added to or removed from a category model.
 */
public class CategoryModelEvent extends EventObject {

    public CategoryModelEvent(Object source) {
        super(source);
    }
}
