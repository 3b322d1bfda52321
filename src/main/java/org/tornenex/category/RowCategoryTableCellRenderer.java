package org.tornenex.category;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a row's category as text on a block of the category's color, with the category as tool tip.
 */
public class RowCategoryTableCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        Color color = null;
        String category = null;
        if (value instanceof FeatureAnnotation) {
            FeatureAnnotation f = (FeatureAnnotation) value;
            category = f.getAssignment();
            color = f.getAnnotatorColorModel().getColor(category);
        }
        // Rows without a category keep the table's own background.
        if (color != null) {
            setBackground(color);
        } else {
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        }
        setToolTipText(category);
        return this;
    }

    /**
     * The value of one row in one row category column: the row's category and the color model
     * that colors it.
     */
    public static class FeatureAnnotation {
        private String assignment;
        private CategoryColorModel annotatorColorModel;

        public FeatureAnnotation(String assignment, CategoryColorModel annotatorColorModel) {
            this.assignment = assignment;
            this.annotatorColorModel = annotatorColorModel;
        }

        public String getAssignment() {
            return assignment;
        }

        public CategoryColorModel getAnnotatorColorModel() {
            return annotatorColorModel;
        }

        /**
         * The category, so copying and finding in the table see it as text.
         */
        @Override
        public String toString() {
            return assignment == null ? "" : assignment;
        }
    }
}
