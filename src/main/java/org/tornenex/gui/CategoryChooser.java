/*
 * Lets the user pick two classes of dataset columns, A and B, either directly by sample name or by
 * choosing annotation categories, and turns finished choices into two-category groups. The
 * sample-name tab owns the two column lists. Each category panel writes its result into one of
 * them by replacing that list's selection, so the list selections alone decide what getValue and
 * the column-name getters report. The category panels share one map from group-and-category keys
 * to column names, and they set the class names as a side effect of selection.
 */
package org.tornenex.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

import org.tornenex.category.CategoryGroup;
import org.tornenex.category.CategoryModel;
import org.tornenex.category.CategoryModelEvent;
import org.tornenex.category.CategoryModelListener;
import org.tornenex.category.DefaultCategoryGroup;
import org.tornenex.gui.parameters.ParameterInput;
import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DatasetUtil;

/**
 * getValue yields a two-element array of column names, element 0 for class A and element 1 for
 * class B; setValue accepts nothing and changes nothing.
 */
public class CategoryChooser implements ParameterInput<String[][], Void> {

    private JTabbedPane tabbedPane;
    private CategoryModel annotatorModel;
    private Dataset dataset;
    private JList baselineList;
    private JList experimentList;

    /**
     * These defaults stay until a category selection replaces them, so picking samples only on the
     * sample-name tab keeps them; a category selection that matches no columns sets the name to an
     * empty string.
     */
    private String classAName = "Category A";
    private String classBName = "Category B";

    private ChooseByCategory chooseByCategoryA;
    private ChooseByCategory chooseByCategoryB;
    private ChooseByColumnName chooseByColumnName;

    /**
     * Keys are the group name, a space and the category, e.g. "Tissue liver", each mapped to the
     * annotated column names in dataset column order; both category panels clear and refill this
     * same map.
     */
    private Map<String, List<String>> categoryToColumnNamesMap =
            new LinkedHashMap<String, List<String>>();

    public CategoryChooser(Dataset dataset, CategoryModel annotatorModel) {
        this.dataset = dataset;
        this.annotatorModel = annotatorModel;

        // Creates baselineList and experimentList, which the category panels below use.
        chooseByColumnName = new ChooseByColumnName();


        JPanel p = new JPanel();
        FormLayout formLayout = new FormLayout("left:[80dlu,pref], 10dlu, left:[80dlu,pref]", "pref, 2dlu, pref");
        p.setLayout(formLayout);
        CellConstraints cc = new CellConstraints();

        // Panel A drives baselineList and panel B experimentList; the selection listener also uses
        // this identity to decide which class name to set.
        chooseByCategoryA = new ChooseByCategory("Class A", baselineList);
        chooseByCategoryB = new ChooseByCategory("Class B", experimentList);

        p.add(chooseByCategoryA, cc.xy(1, 1));
        p.add(chooseByCategoryB, cc.xy(3, 1));

        // Both tabs edit the same two lists, so a selection made on one tab is what the other tab
        // shows.
        tabbedPane = new JTabbedPane();
        tabbedPane.addTab("Select By Category", p);
        tabbedPane.addTab("Select By Sample Name", chooseByColumnName);



    }
    /**
     * Returns the selected names in list order, or an empty array when nothing is selected; the
     * cast holds because the list model wraps column name strings.
     */
    public String[] getClassAColumnNames() {
        Object[] selection = baselineList.getSelectedValues();
        String[] result = new String[selection.length];
        for (int i = 0; i < selection.length; i++) {
            result[i] = (String) selection[i];
        }
        return result;
    }

    public String getClassAName() {
        return classAName;
    }

    public String[] getClassBColumnNames() {
        Object[] selection = experimentList.getSelectedValues();
        String[] result = new String[selection.length];
        for (int i = 0; i < selection.length; i++) {
            result[i] = (String) selection[i];
        }
        return result;
    }

    public String getClassBName() {
        return classBName;
    }

    public JComponent getJComponent() {
        return tabbedPane;
    }

    /**
     * Both halves are read from the list selections at call time, not cached.
     */
    public String[][] getValue() {
        String[] classA = getClassAColumnNames();
        String[] classB = getClassBColumnNames();
        String[][] result = new String[2][];
        result[0] = classA;
        result[1] = classB;
        return result;
    }

    public void setValue(Void value) {
        // Do nothing
    }

    /**
     * Returns an empty string instead of the default object description.
     */
    @Override
    public String toString() {
        return "";
    }

    /**
     * One list entry per category of a group; toString gives e.g. "Tissue liver [3]", and name
     * plus category rebuild the map key.
     */
    private static class CategoryListWrapper {
        String name;
        String category;

        private int size;

        CategoryListWrapper(String name, String category, int size) {
            this.name = name;
            this.category = category;
            this.size = size;
        }

        @Override
        public String toString() {
            return name + " " + category + " [" + size + "]";
        }
    }

    /**
     * Lists every category with its column count and, on each selection change, pushes the union
     * of the matching columns into its target list.
     */
    private class ChooseByCategory extends JPanel {

        private JList categoryList;
        private String selectedCategoryName;
        private Set<String> selectedColumns;
        private JTextComponent selectedColumnNamesTextComponent =
                new JTextArea(10, 40);

        ChooseByCategory(String className, final JList columnNameList) {
            selectedColumnNamesTextComponent.setEditable(false);
            selectedColumnNamesTextComponent.setBorder(
                    BorderFactory.createTitledBorder("samples in selected categories"));

            // JList.setModel clears the selection, so a change to the annotation model drops the
            // current category choice along with refilling the shared map.
            categoryList = new JList(createListModel());
            annotatorModel.addCategoryModelListener(
                    new CategoryModelListener() {
                        public void categoryModelChanged(CategoryModelEvent e) {
                            categoryList.setModel(createListModel());
                        }
                    });
            categoryList.getSelectionModel().addListSelectionListener(
                    new ListSelectionListener() {
                        public void valueChanged(ListSelectionEvent e) {
                            // Refreshes selectedColumns and selectedCategoryName, which every step
                            // below reads, so this call must come first.
                            getSelectedColumnNames();
                            if (columnNameList == baselineList) {
                                classAName = selectedCategoryName;


                            } else {
                                classBName = selectedCategoryName;
                            }
                            // Shows one column per line in HashSet iteration order, which need not
                            // match the dataset's order.
                            StringBuffer selectedColumnsString = new StringBuffer();

                            Iterator<String> selectedIt = selectedColumns.iterator();
                            while (selectedIt.hasNext()) {
                                String s = selectedIt.next();
                                selectedColumnsString.append(s);
                                selectedColumnsString.append("\n");

                            }
                            selectedColumnNamesTextComponent.setText(
                                    selectedColumnsString.toString());
                            // Clearing first makes the list selection equal the category union
                            // instead of adding to picks from the sample-name tab; each row is
                            // chosen by dataset.getColumnIndex, so the list rows must follow the
                            // dataset's column order.
                            columnNameList.clearSelection();
                            Iterator<String> columnIt = selectedColumns.iterator();
                            while (columnIt.hasNext()) {
                                String columnName = columnIt.next();
                                int idx = dataset.getColumnIndex(columnName);
                                columnNameList.addSelectionInterval(idx, idx);
                            }
                        }
                    }
            );

            JPanel p = new JPanel(new FormLayout("pref", "pref, pref"));
            CellConstraints cc = new CellConstraints();

            p.add(UIUtil.createScrollPane(categoryList), cc.xy(1, 1));
            p.add(new JScrollPane(selectedColumnNamesTextComponent), cc.xy(1, 2));

            setLayout(new BorderLayout());
            add(new JLabel(className + ": select one or more categories [number of samples]", JLabel.LEFT), BorderLayout.NORTH);
            add(p, BorderLayout.CENTER);
        }

        /**
         * Makes two passes: first it fills the shared map by asking each group for each column's
         * category, skipping columns that have none; then it lists every category the group
         * declares, with size 0 where no column carries it. Example: group "Tissue" with
         * categories liver and kidney and two liver columns yields "Tissue liver [2]" and "Tissue
         * kidney [0]".
         */
        private DefaultListModel createListModel() {
            categoryToColumnNamesMap.clear();

            for (int i = 0; i < annotatorModel.getSize(); i++) {


                CategoryGroup categoryGroup = annotatorModel.getCategoryGroup(i);

                for (int j = 0; j < dataset.getColumnCount(); j++) {
                    // For each category group, get the category for dataset.getColumnName(j)


                    String category = categoryGroup.getCategory(dataset.getColumnName(j));

                    // If category != null then append into map category -> columnName
                    if (category != null) {
                        List<String> columnNames =
                                categoryToColumnNamesMap.get(categoryGroup.getName() + " " + category);


                        if (columnNames == null) {
                            columnNames = new ArrayList<String>();
                            categoryToColumnNamesMap.put(categoryGroup.getName() + " " + category, columnNames);

                        }
                        columnNames.add(dataset.getColumnName(j));
                    }
                }
            }

            // For each category, look up the number of samples and create a list
            // with category (name) and size. This is pretty inefficient
            //   for each categoryGroup, for each category, then for each column

            DefaultListModel categoryListModel = new DefaultListModel();
            int annotatorModelSize = annotatorModel.getSize();
            for (int i = 0; i < annotatorModelSize; i++) {
                CategoryGroup categoryGroup = annotatorModel.getCategoryGroup(i);
                String[] categories = categoryGroup.getCategories();
                for (String cat : categories) {
                    String fullName = categoryGroup.getName() + " " + cat;
                    List<String> columns = categoryToColumnNamesMap.get(fullName);
                    int size = (columns == null ? 0 : columns.size());
                    categoryListModel.addElement(
                            new CategoryListWrapper(categoryGroup.getName(), cat, size));
                }
            }
            return categoryListModel;
        }

        /**
         * Builds the union in a HashSet, so a column in two selected categories counts once; the
         * name joins only the category parts with ", ", e.g. "liver, kidney", skipping entries
         * with no columns. With nothing selected both results are empty.
         */
        private Set<String> getSelectedColumnNames() {
            Object[] selectedCategories = categoryList.getSelectedValues();

            selectedColumns = new HashSet<String>();
            StringBuffer selectedCategoryNameBuf = new StringBuffer();
            for (Object selectedCategory : selectedCategories) {
                CategoryListWrapper wrapper = (CategoryListWrapper) selectedCategory;
                String fullName = wrapper.name + " " + wrapper.category;
                List<String> columns =
                        categoryToColumnNamesMap.get(fullName);
                if (columns != null) {
                    if (selectedCategoryNameBuf.length() > 0) selectedCategoryNameBuf.append(", ");
                    selectedCategoryNameBuf.append(wrapper.category);
                    selectedColumns.addAll(columns);
                }
            }
            selectedCategoryName = selectedCategoryNameBuf.toString();
            return selectedColumns;
        }

    }

    /**
     * Creates the two column lists over the same name array and shows them side by side; every
     * getter reads these lists.
     */
    private class ChooseByColumnName extends JPanel {
        ChooseByColumnName() {
            String[] columnNames = DatasetUtil.getColumnNames(dataset);
            baselineList = new JList(new ArrayListModel<String>(columnNames));
            experimentList = new JList(new ArrayListModel<String>(columnNames));


            setLayout(new FormLayout("left:[80dlu,pref], 10dlu, left:[80dlu,pref]", "pref, 2dlu, pref"));
            CellConstraints cc = new CellConstraints();
            add(new JLabel("Class A: select one or more samples", JLabel.LEFT), cc.xy(1, 1));
            add(new JLabel("Class B: select one or more samples", JLabel.LEFT), cc.xy(3, 1));
            add(UIUtil.createScrollPane(baselineList), cc.xy(1, 3));
            add(UIUtil.createScrollPane(experimentList), cc.xy(3, 3));
        }

    }


    /**
     * Turns each chooser into a group named "A vs. B" whose keys are the class A columns followed
     * by the class B columns, each paired with its class name. Example: A = {s1, s2}, B = {s3}
     * give keys {s1, s2, s3} and categories {A, A, B}. It stops at the first chooser with an empty
     * class, naming its 1-based position.
     */
    public static DefaultCategoryGroup[] toDefaultCategoryGroup(CategoryChooser[] comparisons)
    {
        DefaultCategoryGroup[] categoryGroups = new DefaultCategoryGroup[comparisons.length];
        for (int i = 0; i < comparisons.length; i++) {
            CategoryChooser categoryChooser = comparisons[i];
            String[] classAColumnNames = categoryChooser.getClassAColumnNames();
            if (classAColumnNames == null || classAColumnNames.length == 0) {
                throw new IllegalArgumentException("No samples selected for class a in comparison " + (i + 1) + ".");
            }
            String[] classBColumnNames = categoryChooser.getClassBColumnNames();
            if (classBColumnNames == null || classBColumnNames.length == 0) {
                throw new IllegalArgumentException("No samples selected for class b in comparison " + (i + 1) + ".");
            }

            String categoryA = categoryChooser.getClassAName();
            String categoryB =  categoryChooser.getClassBName();

            // categories is filled in the same order as keys, so index k of both describes the
            // same column.
            List<String> keys = new ArrayList<String>();
            keys.addAll(Arrays.asList(classAColumnNames));
            keys.addAll(Arrays.asList(classBColumnNames));
            String[] categories = new String[keys.size()];
            int idx = 0;
            for (int j = 0, classAColumnNamesLength = classAColumnNames.length; j < classAColumnNamesLength; j++) {
                categories[idx] = categoryA;
                idx++;
            }
            for (int j = 0, classBColumnNamesLength = classBColumnNames.length; j < classBColumnNamesLength; j++) {
                categories[idx] = categoryB;
                idx++;
            }

            categoryGroups[i] =  new DefaultCategoryGroup(categoryA + " vs. " + categoryB,
                    keys.toArray(new String[0]), categories, new String[]{categoryA, categoryB});
        }
        return categoryGroups;
    }
}
