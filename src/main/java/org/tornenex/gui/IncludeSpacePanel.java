package org.tornenex.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Check boxes that limit a run to the highlighted rows or columns of a heat map, and that
 * exclude its masked features. A highlighted-only box is enabled while its table has a
 * highlight; when that changes, its listener is told again, so callers can read
 * isSelected() && isEnabled() from the event's source.
 */
public class IncludeSpacePanel extends JPanel {

    private JCheckBox rowsCheckBox = new JCheckBox("Include highlighted rows only", true);
    private JCheckBox columnsCheckBox = new JCheckBox("Include highlighted columns only", true);
    private JCheckBox maskedCheckBox = new JCheckBox("Exclude masked features", true);
    private JTable rowTable;
    private JTable columnTable;
    private ListSelectionListener rowSelectionListener;
    private ListSelectionListener columnSelectionListener;

    /**
     * @param rowsListener    told when the highlighted-rows box changes
     * @param columnsListener told when the highlighted-columns box changes
     * @param maskedListener  told when the exclude-masked box changes
     * @param rowTable        the table whose selected rows are the highlighted rows
     * @param columnTable     the table whose selected columns are the highlighted columns
     */
    public IncludeSpacePanel(final ActionListener rowsListener, final ActionListener columnsListener,
                             ActionListener maskedListener, final JTable rowTable, final JTable columnTable) {
        this.rowTable = rowTable;
        this.columnTable = columnTable;
        rowsCheckBox.addActionListener(rowsListener);
        columnsCheckBox.addActionListener(columnsListener);
        maskedCheckBox.addActionListener(maskedListener);

        rowSelectionListener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    update(rowsCheckBox, rowTable.getSelectedRowCount() > 0, rowsListener);
                }
            }
        };
        columnSelectionListener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    update(columnsCheckBox, columnTable.getSelectedColumnCount() > 0, columnsListener);
                }
            }
        };
        rowsCheckBox.setEnabled(rowTable.getSelectedRowCount() > 0);
        columnsCheckBox.setEnabled(columnTable.getSelectedColumnCount() > 0);
        rowTable.getSelectionModel().addListSelectionListener(rowSelectionListener);
        columnTable.getColumnModel().getSelectionModel().addListSelectionListener(columnSelectionListener);

        setLayout(new FormLayout("left:pref", "pref, pref, pref"));
        CellConstraints cc = new CellConstraints();
        add(rowsCheckBox, cc.xy(1, 1));
        add(columnsCheckBox, cc.xy(1, 2));
        add(maskedCheckBox, cc.xy(1, 3));
    }

    private void update(JCheckBox checkBox, boolean enabled, ActionListener listener) {
        if (checkBox.isEnabled() == enabled) {
            return;
        }
        checkBox.setEnabled(enabled);
        if (checkBox.isSelected()) {
            listener.actionPerformed(new ActionEvent(checkBox, ActionEvent.ACTION_PERFORMED, null));
        }
    }

    public void setIncludeHighlightedRowsOnlyCheckBoxSelected(boolean selected) {
        rowsCheckBox.setSelected(selected);
    }

    public void setIncludeHighlightedColumnsOnlyCheckBoxSelected(boolean selected) {
        columnsCheckBox.setSelected(selected);
    }

    /**
     * Stops following the tables' highlights.
     */
    public void dispose() {
        rowTable.getSelectionModel().removeListSelectionListener(rowSelectionListener);
        columnTable.getColumnModel().getSelectionModel().removeListSelectionListener(columnSelectionListener);
    }
}
