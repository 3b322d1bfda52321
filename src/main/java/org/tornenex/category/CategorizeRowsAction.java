package org.tornenex.category;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JTable;

import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMapPanel;
import org.tornenex.io.IOUtil;
import org.tornenex.table.FieldToKeyToValueTableModel;

/**
 * Adds row annotations read from a gene set file (.gmt, .gmx or .grp), one category group per
 * gene set whose members take the set's name as category, or from a tab-delimited file laid out
 * like a sample information file with row names in the first column.
 * <p>
 * Every row category group is shown as a column of the heat map's row table, so the table follows
 * the model however groups are added or removed.
 */
public class CategorizeRowsAction extends CategorizeColumnsAction {

    private JTable rowTable;
    /**
     * Names of the row table fields this action added.
     */
    private Set<String> fields = new LinkedHashSet<String>();

    public CategorizeRowsAction(HeatMapPanel heatMapPanel, DefaultCategoryModel annotatorModel,
                                DefaultCategoryColorModel annotatorColorModel) {
        super(annotatorModel, annotatorColorModel);
        putValue(NAME, "Categorize " + Application.getString("Features") + "\u2026");
        this.rowTable = heatMapPanel.getRowTable();
        rowTable.setDefaultRenderer(RowCategoryTableCellRenderer.FeatureAnnotation.class,
                new RowCategoryTableCellRenderer());
        annotatorModel.addCategoryModelListener(new CategoryModelListener() {
            public void categoryModelChanged(CategoryModelEvent e) {
                updateRowTable();
            }
        });
        // Groups given with the model, such as those copied from another heat map, show at once.
        if (annotatorModel.getSize() > 0) {
            updateRowTable();
        }
    }

    @Override
    List<CategoryGroup> read(String path) throws IOException {
        String name = path.toLowerCase();
        if (name.endsWith(".gmt") || name.endsWith(".gmx") || name.endsWith(".grp")) {
            return readGeneSets(path);
        }
        return readTable(path);
    }

    /**
     * Rebuilds the row table's category fields from the model.
     */
    private void updateRowTable() {
        FieldToKeyToValueTableModel<String> tableModel = (FieldToKeyToValueTableModel<String>) rowTable.getModel();
        for (String field : fields) {
            tableModel.removeField(field);
        }
        fields.clear();
        for (int i = 0, size = annotatorModel.getSize(); i < size; i++) {
            CategoryGroup group = annotatorModel.getCategoryGroup(i);
            String field = group.getName();
            if (!fields.add(field)) {
                continue;
            }
            tableModel.addField(field, RowCategoryTableCellRenderer.FeatureAnnotation.class);
            for (String key : group.getKeys()) {
                tableModel.setValue(field, key,
                        new RowCategoryTableCellRenderer.FeatureAnnotation(group.getCategory(key), annotatorColorModel));
            }
        }
        tableModel.fireTableStructureChanged();
    }

    /**
     * Reads the gene sets of a .gmt file (one set a line: name, description, members), a .gmx file
     * (one set a column: name, description, members) or a .grp file (one member a line, named
     * after the file).
     */
    private static List<CategoryGroup> readGeneSets(String path) throws IOException {
        List<String[]> lines = readLines(path);
        List<String> names = new ArrayList<String>();
        List<List<String>> members = new ArrayList<List<String>>();
        String lowerCasePath = path.toLowerCase();
        if (lowerCasePath.endsWith(".gmt")) {
            for (String[] tokens : lines) {
                List<String> genes = new ArrayList<String>();
                for (int j = 2; j < tokens.length; j++) {
                    if (!tokens[j].trim().equals("")) {
                        genes.add(tokens[j].trim());
                    }
                }
                names.add(tokens[0].trim());
                members.add(genes);
            }
        } else if (lowerCasePath.endsWith(".gmx")) {
            if (lines.size() > 0) {
                String[] header = lines.get(0);
                for (int j = 0; j < header.length; j++) {
                    if (header[j].trim().equals("")) {
                        continue;
                    }
                    List<String> genes = new ArrayList<String>();
                    for (int i = 2; i < lines.size(); i++) {
                        String[] tokens = lines.get(i);
                        if (j < tokens.length && !tokens[j].trim().equals("")) {
                            genes.add(tokens[j].trim());
                        }
                    }
                    names.add(header[j].trim());
                    members.add(genes);
                }
            }
        } else {
            names.add(IOUtil.getBaseFileName(path));
            List<String> genes = new ArrayList<String>();
            for (String[] tokens : lines) {
                genes.add(tokens[0].trim());
            }
            members.add(genes);
        }
        if (names.isEmpty()) {
            throw new IOException("No gene sets in " + path);
        }
        List<CategoryGroup> groups = new ArrayList<CategoryGroup>();
        for (int i = 0; i < names.size(); i++) {
            String[] keys = members.get(i).toArray(new String[0]);
            String[] categories = new String[keys.length];
            Arrays.fill(categories, names.get(i));
            groups.add(new DefaultCategoryGroup(names.get(i), keys, categories));
        }
        return groups;
    }
}
