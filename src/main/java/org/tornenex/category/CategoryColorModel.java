package org.tornenex.category;

import java.awt.Color;

/**
 * Maps categories to the colors they are drawn with.
 */
public interface CategoryColorModel {

    /**
     * @return the color of the category, or null for a null category.
     */
    public Color getColor(String category);

    public void setColor(String category, Color color);
}
