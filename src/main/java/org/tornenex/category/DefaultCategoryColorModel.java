package org.tornenex.category;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps a color per category. A category seen for the first time gets the next color of a fixed
 * palette, so every category has a color without being set.
 */
public class DefaultCategoryColorModel implements CategoryColorModel {

    private static final Color[] PALETTE = {
            new Color(31, 119, 180), new Color(255, 127, 14), new Color(44, 160, 44),
            new Color(214, 39, 40), new Color(148, 103, 189), new Color(140, 86, 75),
            new Color(227, 119, 194), new Color(127, 127, 127), new Color(188, 189, 34),
            new Color(23, 190, 207)};

    private Map<String, Color> categoryToColor = new LinkedHashMap<String, Color>();
    private int nextColor;

    public DefaultCategoryColorModel() {
    }

    /**
     * Copies the colors of the given model.
     */
    public DefaultCategoryColorModel(DefaultCategoryColorModel model) {
        categoryToColor.putAll(model.categoryToColor);
        nextColor = model.nextColor;
    }

    public Color getColor(String category) {
        if (category == null) {
            return null;
        }
        Color c = categoryToColor.get(category);
        if (c == null) {
            c = PALETTE[nextColor % PALETTE.length];
            nextColor++;
            categoryToColor.put(category, c);
        }
        return c;
    }

    public void setColor(String category, Color color) {
        categoryToColor.put(category, color);
    }
}
