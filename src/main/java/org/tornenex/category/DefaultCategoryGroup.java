package org.tornenex.category;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.tornenex.matrix.DefaultClassVector;

/**
 * A category group built from parallel arrays of keys and categories.
 */
public class DefaultCategoryGroup implements CategoryGroup {

    private String name;
    private String[] keys;
    private String[] categories;
    private Map<String, String> keyToCategory = new HashMap<String, String>();

    /**
     * The categories are listed in the order they first appear. A null category leaves its key
     * unassigned.
     */
    public DefaultCategoryGroup(String name, String[] keys, String[] categories) {
        this(name, keys, categories, null);
    }

    /**
     * @param categoryOrder the display order of the categories, or null for their order of first
     *                      appearance. Categories missing from it are appended in that order.
     */
    public DefaultCategoryGroup(String name, String[] keys, String[] categories, String[] categoryOrder) {
        this.name = name;
        this.keys = keys;
        Set<String> distinct = new LinkedHashSet<String>();
        if (categoryOrder != null) {
            for (String c : categoryOrder) {
                distinct.add(c);
            }
        }
        if (categories != null) {
            for (int i = 0; i < keys.length; i++) {
                if (categories[i] != null) {
                    keyToCategory.put(keys[i], categories[i]);
                    distinct.add(categories[i]);
                }
            }
        }
        this.categories = distinct.toArray(new String[0]);
    }

    public String getName() {
        return name;
    }

    public String[] getKeys() {
        return keys;
    }

    public String getCategory(String key) {
        return keyToCategory.get(key);
    }

    public String[] getCategories() {
        return categories;
    }

    /**
     * One class per category of the group, in the group's category order. Names without a
     * category belong to no class.
     */
    public static DefaultClassVector asClassVector(CategoryGroup group, String[] names) {
        String[] classNames = group.getCategories();
        Map<String, Integer> classIndex = new HashMap<String, Integer>();
        for (int i = 0; i < classNames.length; i++) {
            classIndex.put(classNames[i], i);
        }
        int[] assignments = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            Integer index = classIndex.get(group.getCategory(names[i]));
            assignments[i] = index == null ? -1 : index;
        }
        return new DefaultClassVector(assignments, classNames);
    }
}
