package org.tornenex.gui;

import javax.swing.AbstractListModel;

/**
 * A <code>ListModel</code> that acts as a wrapper of an array of objects of generic type
 * T.
 *
 * @param <T> The type of objects in the array.
 */
public class ArrayListModel<T> extends AbstractListModel {

    private static final long serialVersionUID = 4152950562880798481L;

    /**
     * The array is held, not copied, so later changes the caller makes to it show up in the list
     * without any event being fired.
     */
    private T[] items;

    /**
     * Constructs a new empty <code>ArrayListModel</code>.
     */
    public ArrayListModel() {
    }

    /**
     * Constructs a new <code>ArrayListModel</code> that wraps the specified array.
     *
     * @param items Objects from this array will appear in the model in the same order.
     */
    public ArrayListModel(T[] items) {
        this.items = items;
    }

    public Object getElementAt(int index) {
        return items[index];
    }

    public int getSize() {
        // A model with no array behaves as an empty list.
        return items != null ? items.length : 0;
    }

    /**
     * Sets the underlying array of objects for this list model.
     *
     * @param items New contents for this model.
     */
    public void setArray(T[] items) {
        this.items = items;
        fireContentsChanged(this, 0, items != null ? items.length : 0);
    }
}
