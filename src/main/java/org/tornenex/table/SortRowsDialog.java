package org.tornenex.table;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.tornenex.category.CategoryGroup;
import org.tornenex.category.CategoryModel;
import org.tornenex.gui.OKCancelDialog;
import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMapModel;
import org.tornenex.matrix.Dataset;

/**
 * Sorts the features (rows) of a heat map by name, by a feature annotation or by their values in
 * one column, ascending or descending.
 */
public class SortRowsDialog {

    private HeatMapModel model;
    private CategoryModel rowAnnotatorModel;
    private String[] rowNames;
    private JTable rowTable;

    /**
     * @param model             the heat map model whose row order is set
     * @param rowAnnotatorModel the feature annotations offered as sort keys
     * @param rowNames          the names of all rows of the model's complete dataset
     * @param rowTable          the row table the dialog belongs to
     */
    public SortRowsDialog(HeatMapModel model, CategoryModel rowAnnotatorModel, String[] rowNames, JTable rowTable) {
        this.model = model;
        this.rowAnnotatorModel = rowAnnotatorModel;
        this.rowNames = rowNames;
        this.rowTable = rowTable;
    }

    public void show() {
        final Dataset dataset = model.getCompleteDataset();
        // Sort keys: the name, then each feature annotation, then each column's values.
        final JComboBox<String> byBox = new JComboBox<String>();
        byBox.addItem("Name");
        final int groups = rowAnnotatorModel.getSize();
        for (int i = 0; i < groups; i++) {
            byBox.addItem(rowAnnotatorModel.getCategoryGroup(i).getName());
        }
        for (int j = 0; j < dataset.getColumnCount(); j++) {
            byBox.addItem(dataset.getColumnName(j));
        }
        final JCheckBox descendingBox = new JCheckBox("Descending");

        new OKCancelDialog("Sort " + Application.getString("Features"), null, rowTable) {

            protected JComponent getContent() {
                JPanel panel = new JPanel(new FormLayout("pref, 4dlu, pref", "pref, 4dlu, pref"));
                CellConstraints cc = new CellConstraints();
                panel.add(new JLabel("Sort by"), cc.xy(1, 1));
                panel.add(byBox, cc.xy(3, 1));
                panel.add(descendingBox, cc.xy(3, 3));
                return panel;
            }

            protected void ok() {
                int by = byBox.getSelectedIndex();
                CategoryGroup group = by > 0 && by <= groups ? rowAnnotatorModel.getCategoryGroup(by - 1) : null;
                int column = by > groups ? by - groups - 1 : -1;
                model.setRowSortOrder(sortRows(dataset, rowNames, group, column, descendingBox.isSelected()));
            }
        }.show();
    }

    /**
     * Returns the row order: by the values in the given column (missing values last), else by
     * category (rows without one last), else by name; ties are broken by name.
     */
    static int[] sortRows(final Dataset dataset, final String[] rowNames, final CategoryGroup group,
                          final int column, final boolean descending) {
        Integer[] order = new Integer[rowNames.length];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        Comparator<Integer> c = new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                if (column != -1) {
                    int result = compareValues(dataset.getValue(a, column), dataset.getValue(b, column));
                    if (result != 0) {
                        return result;
                    }
                } else if (group != null) {
                    String ca = group.getCategory(rowNames[a]);
                    String cb = group.getCategory(rowNames[b]);
                    if (ca == null || cb == null) {
                        if (ca != cb) {
                            return ca == null ? 1 : -1;
                        }
                    } else if (!ca.equals(cb)) {
                        return descending ? cb.compareTo(ca) : ca.compareTo(cb);
                    }
                }
                return descending ? rowNames[b].compareTo(rowNames[a]) : rowNames[a].compareTo(rowNames[b]);
            }

            private int compareValues(double x, double y) {
                if (Double.isNaN(x) || Double.isNaN(y)) {
                    return Double.isNaN(x) ? (Double.isNaN(y) ? 0 : 1) : -1;
                }
                return descending ? Double.compare(y, x) : Double.compare(x, y);
            }
        };
        Arrays.sort(order, c);
        int[] result = new int[order.length];
        for (int i = 0; i < order.length; i++) {
            result[i] = order[i];
        }
        return result;
    }
}
