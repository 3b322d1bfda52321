package org.tornenex.filter;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.FilterPipeline;
import org.tornenex.gui.UIUtil;

/**
 * Lets the user filter the rows of a table by a condition on one column. The dialog installs its
 * filter in the table when it is created; until a condition is applied every row passes.
 */
public class FilterDialog extends JDialog {

    private FilterAdapter filter = new FilterAdapter();
    private FilterPipeline pipeline = new FilterPipeline(filter);

    public FilterDialog(Frame parent, final JXTable table) {
        super(parent, "Custom Filter");
        table.setFilters(pipeline);

        final TableModel model = table.getModel();
        final JComboBox<String> columnBox = new JComboBox<String>();
        for (int j = 0; j < model.getColumnCount(); j++) {
            columnBox.addItem(model.getColumnName(j));
        }
        final JComboBox<String> operatorBox = new JComboBox<String>(FilterAdapter.OPERATORS);
        final JTextField valueField = new JTextField(12);

        JPanel panel = new JPanel(new FormLayout("pref, 4dlu, pref, 4dlu, pref", "pref, 2dlu, pref"));
        CellConstraints cc = new CellConstraints();
        panel.add(new JLabel("Column"), cc.xy(1, 1));
        panel.add(new JLabel("Condition"), cc.xy(3, 1));
        panel.add(new JLabel("Value"), cc.xy(5, 1));
        panel.add(columnBox, cc.xy(1, 3));
        panel.add(operatorBox, cc.xy(3, 3));
        panel.add(valueField, cc.xy(5, 3));

        JButton applyButton = new JButton("Apply");
        JButton closeButton = new JButton("Close");
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Show All replaces the table's pipeline, so the filter's own is put back first.
                if (table.getFilters() != pipeline) {
                    table.setFilters(pipeline);
                }
                filter.setCondition(columnBox.getSelectedIndex(), (String) operatorBox.getSelectedItem(),
                        valueField.getText().trim());
            }
        });
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });

        UIUtil.setDialogBorder((JComponent) getContentPane());
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(UIUtil.buildOKCancelBar(applyButton, closeButton), BorderLayout.SOUTH);
        getRootPane().setDefaultButton(applyButton);
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * Returns the table's filter, or null while no condition has been applied.
     */
    public FilterAdapter getFilter() {
        return filter.hasCondition() ? filter : null;
    }
}
