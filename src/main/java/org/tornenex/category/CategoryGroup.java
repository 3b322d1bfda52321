package org.tornenex.category;

/**
 * A named annotation that assigns a category to each of a set of keys (row or column names).
 */
public interface CategoryGroup {

    public String getName();

    /**
     * @return the annotated keys, in the order they were given.
     */
    public String[] getKeys();

    /**
     * @return the category of the key, or null when the key has none.
     */
    public String getCategory(String key);

    /**
     * @return the distinct categories of this group, in display order.
     */
    public String[] getCategories();
}
