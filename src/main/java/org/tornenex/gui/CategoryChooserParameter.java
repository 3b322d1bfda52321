/*
 * Shows a column of comparison rows, each owning a CategoryChooser inside a modal dialog that its
 * Edit button opens, and reports the choosers in row order through getValue. In single mode
 * exactly one unlabelled row is created up front, with no Add or Delete button. In multi mode the
 * user adds and removes rows labelled "Comparison n". Adding or deleting a row repacks the
 * enclosing window so the new size shows.
 */
package org.tornenex.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.tornenex.category.CategoryModel;
import org.tornenex.gui.parameters.ParameterInput;
import org.tornenex.matrix.Dataset;

/**
 * User-interface element that displays a {@link org.tornenex.gui.CategoryChooser}
 * in a dialog. Allows users to specify one or more comparisons between two classes of
 * columns.
 */
public class CategoryChooserParameter extends JPanel
        implements ParameterInput<CategoryChooser[], Void> {

    private Dataset dataset;
    private CategoryModel annotatorModel;
    private FormLayout formLayout;
    /**
     * Kept in display order; numbering, getValue and deletion all follow this list.
     */
    private List<Comparison> comparisons = new ArrayList<Comparison>();
    private JButton addBtn = new JButton("Add Comparison");
    private JPanel categoriesPanel;
    private boolean multiSelect;

    public CategoryChooserParameter(Dataset dataset, CategoryModel annotatorModel, boolean multiSelect) {
        this.dataset = dataset;
        this.multiSelect = multiSelect;
        this.annotatorModel = annotatorModel;
        final CellConstraints cc = new CellConstraints();
        // Starts with one empty row, so the first comparison lands in row 2; each new comparison
        // appends a row and takes the last one.
        formLayout = new FormLayout("pref", "");
        formLayout.appendRow(RowSpec.decode("pref"));
        setLayout(new BorderLayout());
        if (multiSelect) {
            add(UIUtil.buildOKBar(addBtn), BorderLayout.SOUTH);
        }
        categoriesPanel = new JPanel(formLayout);
        add(categoriesPanel, BorderLayout.CENTER);
        addBtn.addActionListener(
                new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The row is appended before placing the component, so getRowCount then names
                    // the new row.
                    formLayout.appendRow(RowSpec.decode("pref"));
                    Comparison comparison = new Comparison();
                    comparisons.add(comparison);
                    categoriesPanel.add(comparison, cc.xy(1, formLayout.getRowCount()));
                    // Repacking the top-level window grows it to fit the new row; the null check
                    // covers a panel not yet inside a window.
                    Container ancestor = getTopLevelAncestor();
                    if (ancestor != null) {
                        ancestor.invalidate();
                        ancestor.validate();
                        if (ancestor instanceof Window) {
                            ((Window) ancestor).pack();
                        }
                    }
                    // Opens the new comparison's dialog at once; being modal, it blocks here until
                    // OK hides it.
                    comparison.editBtn.doClick();
                }
            });
        if (!multiSelect) {
            // if not multiSelect, add one CategoryChooser now. The addBtn is not shown.
            formLayout.appendRow(RowSpec.decode("pref"));
            Comparison c = new Comparison();
            comparisons.add(c);
            categoriesPanel.add(c,
                    cc.xy(1, formLayout.getRowCount()));
        }
    }


    public JComponent getJComponent() {
        return this;
    }

    /**
     * Returns the choosers themselves rather than their selections, so later edits show through;
     * the array is empty when multi mode has no rows.
     */
    public CategoryChooser[] getValue() {
        CategoryChooser[] results = new CategoryChooser[comparisons.size()];
        for (int i = 0; i < comparisons.size(); i++) {
            results[i] = comparisons.get(i).categoryChooser;
        }
        return results;
    }

    public void setValue(Void value) {
        // Do nothing.
    }

    /**
     * One row: a label, an Edit button and, in multi mode, a Delete button, plus the dialog and
     * chooser it keeps for its whole life.
     */
    private class Comparison extends JPanel {
        private CategoryChooser categoryChooser;
        private JLabel categoryLabel;
        private JButton editBtn = new JButton("Edit\u2026");
        private JButton deleteBtn = new JButton("Delete");
        private JDialog dialog;

        Comparison() {
            categoryLabel = new JLabel();
            if (multiSelect) {
                    // The number is taken before the row joins comparisons, so the first row is
                    // numbered 1.
                    categoryLabel.setText("Comparison " + (comparisons.size() + 1));
            }
            dialog = PositionedDialog.createInstance();
            dialog.setTitle("Choose Comparison");
            // Modal, as the algorithm dialog it is opened from is, or that dialog would block it.
            dialog.setModal(true);
            categoryChooser = new CategoryChooser(dataset, annotatorModel);
            dialog.getContentPane().add(categoryChooser.getJComponent());
            JButton ok = new JButton("OK");
            ok.addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            // OK only hides the dialog, so the chooser keeps its selections and
                            // Edit shows them again.
                            dialog.setVisible(false);
                        }
                    });
            JPanel btnPanel = UIUtil.buildOKBar(ok);
            dialog.getRootPane().setDefaultButton(ok);
            dialog.getContentPane().add(btnPanel, BorderLayout.SOUTH);
            dialog.pack();
            setLayout(new FormLayout("left:pref, 2dlu, pref, 2dlu, pref", "pref"));
            CellConstraints cc = new CellConstraints();
            add(categoryLabel, cc.xy(1, 1));
            add(editBtn, cc.xy(3, 1));
            if (multiSelect) {
                add(deleteBtn, cc.xy(5, 1));
            }
            editBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dialog.setVisible(true);
                }
            });
            if (multiSelect) {
                deleteBtn.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Removes the row from list and panel, disposes its dialog, renumbers the
                        // rest from 1 in list order, e.g. deleting row 2 of 3 turns row 3 into
                        // Comparison 2, then repacks the window.
                        comparisons.remove(Comparison.this);
                        categoriesPanel.remove(Comparison.this);
                        dialog.dispose();
                        for (int i = 0; i < comparisons.size(); i++) {
                            Comparison c = comparisons.get(i);
                            c.categoryLabel.setText("Comparison " + (i + 1));
                        }
                        revalidate();
                        Container ancestor = CategoryChooserParameter.this.getTopLevelAncestor();
                        ancestor.invalidate();
                        ancestor.validate();
                        if (ancestor instanceof Window) {
                            ((Window) ancestor).pack();
                        }
                    }
                });
            }
        }
    }
}
