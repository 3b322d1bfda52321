package org.tornenex.category;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * Category model backed by a list. Every change notifies the listeners.
 */
public class DefaultCategoryModel implements CategoryModel {

    private List<CategoryGroup> groups = new ArrayList<CategoryGroup>();
    private EventListenerList listenerList = new EventListenerList();

    public DefaultCategoryModel() {
    }

    /**
     * @param features true for the row (feature) annotations; row and column models work alike
     */
    public DefaultCategoryModel(boolean features) {
    }

    /**
     * Copies the groups of the given model. The groups themselves are shared; listeners are not
     * copied.
     */
    public DefaultCategoryModel(CategoryModel model) {
        for (int i = 0, size = model.getSize(); i < size; i++) {
            groups.add(model.getCategoryGroup(i));
        }
    }

    public int getSize() {
        return groups.size();
    }

    public CategoryGroup getCategoryGroup(int index) {
        return groups.get(index);
    }

    public void addCategoryGroup(int index, CategoryGroup group) {
        groups.add(index, group);
        fireCategoryModelChanged();
    }

    /**
     * Replaces all groups at once, with a single notification.
     */
    public void setCategoryGroups(List<CategoryGroup> newGroups) {
        groups = new ArrayList<CategoryGroup>(newGroups);
        fireCategoryModelChanged();
    }

    public void addCategoryModelListener(CategoryModelListener l) {
        listenerList.add(CategoryModelListener.class, l);
    }

    private void fireCategoryModelChanged() {
        CategoryModelEvent e = new CategoryModelEvent(this);
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == CategoryModelListener.class) {
                ((CategoryModelListener) listeners[i + 1]).categoryModelChanged(e);
            }
        }
    }
}
