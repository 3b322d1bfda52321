package org.tornenex.category;

/**
 * An ordered list of category groups, one per row or column annotation.
 */
public interface CategoryModel {

    public int getSize();

    public CategoryGroup getCategoryGroup(int index);

    /**
     * Inserts the group at the index and notifies the listeners.
     */
    public void addCategoryGroup(int index, CategoryGroup group);

    public void addCategoryModelListener(CategoryModelListener l);
}
