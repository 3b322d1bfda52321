package org.tornenex.table;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.tornenex.matrix.DoubleList;

/**
 * Copies the selection of one or more tables to the system clipboard as tab-delimited text.
 */
public class CopyAction extends AbstractAction {

    private JTable[] tables;

    public CopyAction(JTable... tables) {
        super("Copy");
        this.tables = tables;
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
    }

    public void actionPerformed(ActionEvent e) {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
                new StringSelection(getSelectionAsText()), null);
    }

    /**
     * Selected rows are copied whole, one line each. A table that selects columns only (such as
     * the one-row table of column names) gives its selected columns of every row instead. Each
     * table with a selection adds its lines, in the order the tables were given.
     */
    public String getSelectionAsText() {
        StringBuilder sb = new StringBuilder();
        for (JTable table : tables) {
            if (table == null) {
                continue;
            }
            boolean byColumn = table.getColumnSelectionAllowed() && !table.getRowSelectionAllowed();
            int[] rows = byColumn ? allIndices(table.getRowCount()) : table.getSelectedRows();
            int[] columns = byColumn ? table.getSelectedColumns() : allIndices(table.getColumnCount());
            if (rows.length == 0 || columns.length == 0) {
                continue;
            }
            for (int row : rows) {
                for (int j = 0; j < columns.length; j++) {
                    if (j > 0) {
                        sb.append('\t');
                    }
                    Object value = table.getValueAt(row, columns[j]);
                    if (value instanceof DoubleList) {
                        // a profile cell gives the row's values
                        DoubleList list = (DoubleList) value;
                        for (int k = 0; k < list.size(); k++) {
                            sb.append(k > 0 ? "\t" : "").append(list.get(k));
                        }
                        continue;
                    }
                    sb.append(value != null ? value.toString() : "");
                }
                sb.append('\n');
            }
        }
        return sb.toString();
    }

    private static int[] allIndices(int n) {
        int[] indices = new int[n];
        for (int i = 0; i < n; i++) {
            indices[i] = i;
        }
        return indices;
    }
}
