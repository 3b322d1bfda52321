/*
 * Copies each category group of the model into a table model as one column of per-key categories,
 * looked up in the order of the keys array, and shows them in a dialog. Editing, adding and
 * removing columns touch only these copied arrays, so the model stays as it was until OK. OK turns
 * every column into a new DefaultCategoryGroup over the same keys and hands the whole list to the
 * model in one call; Cancel just disposes of the dialog. Cells are colored through the color model
 * given at construction.
 */
package org.tornenex.category;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.tornenex.gui.PositionedDialog;
import org.tornenex.gui.UIUtil;
import org.tornenex.heatmap.Application;

/**
 * Shows the annotations of the rows or columns as a table, one row per key and one column per
 * category group, where categories can be typed in and annotations added or removed. OK replaces
 * the model's groups with the table's columns.
 */
public class EditCategoriesAction extends AbstractAction {

    private Frame parent;
    private DefaultCategoryModel annotatorModel;
    private CategoryColorModel annotatorColorModel;
    /**
     * The row or column names: their order fixes the table's row order, and every category array
     * here has one entry per key.
     */
    private String[] keys;
    private Component annotatorPanel;

    public EditCategoriesAction(Frame parent, DefaultCategoryModel annotatorModel,
                                CategoryColorModel annotatorColorModel, String[] keys, boolean rows,
                                Component annotatorPanel) {
        super("Edit " + Application.getString(rows ? "Feature" : "Column") + " Annotations\u2026");
        this.parent = parent;
        this.annotatorModel = annotatorModel;
        this.annotatorColorModel = annotatorColorModel;
        this.keys = keys;
        this.annotatorPanel = annotatorPanel;
    }

    public void actionPerformed(ActionEvent e) {
        // A new table model on each invocation, so edits from a dialog closed with Cancel are not
        // carried into the next one.
        final CategoriesTableModel tableModel = new CategoriesTableModel();
        for (int i = 0; i < annotatorModel.getSize(); i++) {
            CategoryGroup group = annotatorModel.getCategoryGroup(i);
            String[] categories = new String[keys.length];
            for (int k = 0; k < keys.length; k++) {
                // Keys the group does not annotate come back null and show as empty cells; for
                // keys {sample1, sample2} and only sample1 annotated as liver, the column is
                // {"liver", null}.
                categories[k] = group.getCategory(keys[k]);
            }
            tableModel.addGroup(group.getName(), categories);
        }
        final JTable table = new JTable(tableModel);
        table.setDefaultRenderer(String.class, new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                           boolean hasFocus, int row, int column) {
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                // Column 0 holds keys, not categories, so it is never colored; a null category
                // gets a null color under the color model's contract and falls back to the table
                // background.
                Color c = column > 0 ? annotatorColorModel.getColor((String) value) : null;
                // Selection colors win over category colors so that selected cells stay visible.
                if (c != null && !isSelected) {
                    setBackground(c);
                } else {
                    setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
                }
                return this;
            }
        });

        final JDialog dialog = PositionedDialog.createInstance(parent);
        dialog.setTitle((String) getValue(NAME));
        JButton addButton = new JButton("Add Annotation\u2026");
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String name = UIUtil.showInputDialog(dialog, "Annotation name", "");
                if (name != null && !name.trim().equals("")) {
                    // A new annotation starts with no categories: one null entry per key.
                    tableModel.addGroup(name.trim(), new String[keys.length]);
                }
            }
        });
        JButton removeButton = new JButton("Remove Annotation");
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int column = table.getSelectedColumn();
                // Column 0 is the key column and cannot be removed, and -1 means no column is
                // selected; the view index is converted because the user may have dragged columns
                // into another order.
                if (column > 0) {
                    tableModel.removeGroup(table.convertColumnIndexToModel(column));
                }
            }
        });
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Without this, a value still being typed would be lost, since setValueAt runs
                // only when editing stops.
                if (table.isEditing()) {
                    table.getCellEditor().stopCellEditing();
                }
                List<CategoryGroup> groups = new ArrayList<CategoryGroup>();
                for (int j = 0; j < tableModel.names.size(); j++) {
                    // Null entries leave their keys unassigned in the new group; every group built
                    // here shares the same keys array.
                    groups.add(new DefaultCategoryGroup(tableModel.names.get(j), keys, tableModel.categories.get(j)));
                }
                // One replacement and one notification, so listeners rebuild once rather than once
                // per group.
                annotatorModel.setCategoryGroups(groups);
                if (annotatorPanel != null) {
                    annotatorPanel.repaint();
                }
                dialog.dispose();
            }
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        });

        JPanel editPanel = new JPanel(new FormLayout("pref, 4dlu, pref", "pref"));
        CellConstraints cc = new CellConstraints();
        editPanel.add(addButton, cc.xy(1, 1));
        editPanel.add(removeButton, cc.xy(3, 1));

        JPanel content = new JPanel(new BorderLayout());
        content.add(editPanel, BorderLayout.NORTH);
        content.add(UIUtil.createScrollPane(table), BorderLayout.CENTER);
        content.add(UIUtil.buildOKCancelBar(okButton, cancelButton), BorderLayout.SOUTH);
        dialog.getContentPane().add(content);
        // Enter in the dialog confirms as OK does.
        dialog.getRootPane().setDefaultButton(okButton);
        dialog.pack();
        dialog.setVisible(true);
    }

    /**
     * The keys in the first column, then one column of categories per annotation. An empty cell is
     * a key without a category.
     */
    private class CategoriesTableModel extends AbstractTableModel {
        /**
         * Parallel lists: entry j of each describes table column j + 1.
         */
        private List<String> names = new ArrayList<String>();
        private List<String[]> categories = new ArrayList<String[]>();

        void addGroup(String name, String[] groupCategories) {
            names.add(name);
            categories.add(groupCategories);
            // A structure change, since the column count changes and the JTable must rebuild its
            // columns.
            fireTableStructureChanged();
        }

        void removeGroup(int column) {
            // Table column n is list index n - 1 because column 0 is the key column.
            names.remove(column - 1);
            categories.remove(column - 1);
            fireTableStructureChanged();
        }

        public int getRowCount() {
            return keys.length;
        }

        public int getColumnCount() {
            return names.size() + 1;
        }

        public String getColumnName(int column) {
            return column == 0 ? "Name" : names.get(column - 1);
        }

        public Class<?> getColumnClass(int column) {
            return String.class;
        }

        public boolean isCellEditable(int row, int column) {
            return column > 0;
        }

        public Object getValueAt(int row, int column) {
            return column == 0 ? keys[row] : categories.get(column - 1)[row];
        }

        public void setValueAt(Object value, int row, int column) {
            // Typed text is trimmed and blank text becomes null, so clearing a cell removes that
            // key's category; "  lung " is stored as "lung" and "  " as null.
            String category = value == null ? "" : value.toString().trim();
            categories.get(column - 1)[row] = category.equals("") ? null : category;
            fireTableCellUpdated(row, column);
        }
    }
}
