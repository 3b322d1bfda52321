/*
 * Menu action, bound to the menu shortcut key plus F, that opens a Find dialog for a JTable and
 * optionally for a second column table. The dialog is built once on first use and reused; each
 * time it is opened from hidden its "Within" list is rebuilt from the table's current columns,
 * leaving out columns whose class matches one named in a system property. Find Next searches the
 * chosen column of the main table row by row or, when a column table exists and its entry is
 * chosen, searches row 0 of the column table across its columns. Both searches start just past the
 * current selection, wrap around, match substrings of the displayed text, and select the hit or
 * show a not-found message.
 */
package org.tornenex.menu;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

import org.tornenex.gui.PositionedDialog;
import org.tornenex.gui.UIUtil;
import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.BackgroundTextField;
import org.tornenex.io.Util;
import org.tornenex.matrix.DatasetRowView;

public class FindAction extends MenuItemAction {

    private Container parent;
    /**
     * Created lazily by actionPerformed and then kept, so search text and options persist between
     * openings.
     */
    private FindDialog searchDialog;
    private JTable table;
    /**
     * Null when the two-argument constructor is used; the Within list then has no column-table
     * entry.
     */
    private JTable columnTable;

    // System property naming the column classes to leave out of the "Within" list.  This is a comma
    // delimited list of fully qualified class names.
    private String excludeColumnClassesProperty = "org.tornenex.menu.find.exclude";

    /**
     * Constructor
     *
     * @param parent Parent component (i.e. the main window to which this menu is attached).  Needed for
     *               dialogs.
     * @param table  Table to be searched
     */
    public FindAction(Container parent, final JTable table) {
        super(Application.getString("Find.Menu.Item"));
        this.parent = parent;
        this.table = table;
        // The menu shortcut key is platform dependent, for example Ctrl on Windows and Cmd on Mac.
        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_F, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
        putValue(ACCELERATOR_KEY, ks);
    }

    public FindAction(Container parent, final JTable table, final JTable columnTable) {
        super(Application.getString("Find.Menu.Item"));
        this.parent = parent;
        this.table = table;
        this.columnTable = columnTable;
        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_F, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
        putValue(ACCELERATOR_KEY, ks);
    }


    @Override
    public void actionPerformed(ActionEvent e) {

        // Create search dialog on first use.
        if (searchDialog == null) {
            searchDialog = new FindDialog();
        }


        // A dialog that is already showing is only brought forward, so its column list and
        // selection stay untouched until it is hidden and reopened.
        if (searchDialog.dialog.isVisible()) {
            searchDialog.dialog.toFront();
        } else {
            searchDialog.updateColumnNames();
            searchDialog.dialog.setVisible(true);
        }

    }


    class FindDialog {
        private PositionedDialog dialog;
        /**
         * Holds the column-table entry, if there is one, followed by the names of the included
         * table columns in table order.
         */
        private JComboBox columnNamesComboBox = new JComboBox();
        /**
         * The table column of each table entry of columnNamesComboBox, since excluded columns have
         * none.
         */
        private List<Integer> columnIndices = new ArrayList<Integer>();
        private JLabel columnSelectLabel;


        public FindDialog() {

            dialog = PositionedDialog.createInstance(parent);
            dialog.setTitle("Find");

            final JButton closeButton = new JButton(Application.getString("Close"));
            closeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dialog.setVisible(false);
                }
            });

            final JPanel searchPanel = new JPanel(new BorderLayout());
            final BackgroundTextField backgroundField = new BackgroundTextField("Search text", BackgroundTextField.TEXT_FIELD, 20);
            final JTextComponent searchField = backgroundField.getInputField();
            searchPanel.add(backgroundField.getOverlayinputField(), BorderLayout.CENTER);

            columnSelectLabel = new JLabel("Within:");

            final JCheckBox caseCheckBox = new JCheckBox(Application.getString("Match.case"));

            // Column specs are left margin, label, gap and control; rows are appended one at a
            // time below as widgets are added.
            FormLayout fl = new FormLayout("4px, pref, 5px, pref", "");
            CellConstraints cc = new CellConstraints();

            JPanel optionsPanel = new JPanel(fl);
            fl.appendRow(RowSpec.decode("pref"));
            optionsPanel.add(columnSelectLabel, cc.xy(2, fl.getRowCount()));
            optionsPanel.add(columnNamesComboBox, cc.xy(4, fl.getRowCount()));
            fl.appendRow(RowSpec.decode("pref"));
            optionsPanel.add(caseCheckBox, cc.xy(2, fl.getRowCount()));
            fl.appendRow(RowSpec.decode("pref"));


            final JButton findButton = new JButton(Application.getString("Find.Next"));
            dialog.getRootPane().setDefaultButton(findButton);
            findButton.addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            boolean caseSensitive = caseCheckBox.isSelected();
                            // Whitespace-only input counts as empty and reports not found without
                            // searching.
                            String searchTerm = searchField.getText().trim();

                            if (searchTerm == null || searchTerm.equals("")) {
                                notFound(dialog);
                                return;
                            }

                            // Index 0 searches the column table when one is present.  Adjust index by one
                            // if columnTable is being used.
                            int selectedIdx = columnNamesComboBox.getSelectedIndex();
                            if (selectedIdx == 0 && columnTable != null) {
                                // Searches across the columns of row 0 only; the result is ordered
                                // {column, row}.
                                int[] result = findByColumn(columnTable, 0, searchTerm, caseSensitive);
                                if (result != null) {
                                    int row = result[1];
                                    int column = result[0];
                                    columnTable.changeSelection(row, column, false, false);
                                }

                            } else {
                                if (columnTable != null) {
                                    // Steps past the column-table entry, so combo index 1 becomes
                                    // the first table entry.
                                    selectedIdx--;
                                }
                                // Without a column table, a -1 index (empty combo) passes through
                                // unmapped and findByRow treats it as column 0; otherwise the
                                // combo index maps to the real table column. For example, with a
                                // column table and column 1 excluded, combo index 2 drops to 1 and
                                // columnIndices.get(1) gives table column 2.
                                int[] result = findByRow(table, selectedIdx < 0 ? selectedIdx : columnIndices.get(selectedIdx), searchTerm, caseSensitive);
                                if (result != null) {
                                    int row = result[1];
                                    int column = result[0];
                                    // Moving the selection to the hit makes the next Find Next
                                    // start after it; changeSelection also scrolls the cell into
                                    // view when the table autoscrolls.
                                    table.changeSelection(row, column, false, false);
                                }


                            }
                        }
                    }
            );

            JPanel buttonPanel = new JPanel(new FormLayout("pref", "pref, pref"));
            UIUtil.addBorderToButtonPanel(buttonPanel);
            buttonPanel.add(findButton, cc.xy(1, 1));
            buttonPanel.add(closeButton, cc.xy(1, 2));

            JComponent c = (JComponent) dialog.getContentPane();
            c.setLayout(new BorderLayout());
            JPanel searchAndButtonPanel = new JPanel();
            searchAndButtonPanel.add(searchPanel);
            searchAndButtonPanel.add(buttonPanel);
            c.add(searchAndButtonPanel, BorderLayout.CENTER);
            c.add(optionsPanel, BorderLayout.SOUTH);
            dialog.pack();
            searchField.requestFocus();
            dialog.setResizable(false);

        }

        /**
         * Runs each time the dialog is opened from hidden, so columns added, removed or reordered
         * since the last opening are picked up.
         */
        void updateColumnNames() {

            // Read before the combo is rebuilt; -1 when no table column is selected.
            int selection = table.getSelectedColumn();
            columnNamesComboBox.removeAllItems();
            columnIndices.clear();


            List<Class<?>> excludeClasses = new ArrayList<Class<?>>();
            try {
                // Checks read access to all system properties first; if that or the property read
                // is denied, the SecurityException branch excludes row-view columns instead.
                if (System.getSecurityManager() != null) {
                    System.getSecurityManager().checkPropertiesAccess();
                }

                // Class names that cannot be loaded are skipped without notice.
                String[] tokens = Util.parseCsv(System.getProperty(excludeColumnClassesProperty));
                for (String token : tokens) {
                    try {
                        excludeClasses.add(Class.forName(token));

                    } catch (ClassNotFoundException e) {
                        continue;
                    }
                }

            } catch (SecurityException se) {
                // Properties can't be read; exclude row view columns by default
                excludeClasses.add(DatasetRowView.class);
            }


            // Entry for searching the column table
            if (columnTable != null) {
                this.columnNamesComboBox.addItem(Application.getString("Column"));
            }

            // "Within" drop down
            int length = table.getColumnCount();
            for (int j = 0; j < length; j++) {

                // Check if the column should be excluded based on its class.
                Class<?> c = table.getColumnClass(j);
                boolean include = true;
                for (Class<?> exclude : excludeClasses) {
                    // isAssignableFrom also drops subclasses and implementations of a listed
                    // class; listing Number would drop both Integer and Double columns.
                    if (exclude.isAssignableFrom(c)) {
                        include = false;
                        break;
                    }
                }

                if (include) {
                    columnNamesComboBox.addItem(table.getColumnName(j));
                    columnIndices.add(j);
                }
            }
            // Preselects the entry of the selected table column, after the column-table entry when
            // there is one. No selection, or an excluded column, becomes 0. An empty combo yields
            // -1, which clears the selection.
            selection = columnIndices.indexOf(selection);
            // For example, with a column table, indices [0, 2, 3] and table column 2 selected,
            // indexOf gives 1, which shifts to combo entry 2, the entry for column 2.
            if (selection >= 0 && columnTable != null) {
                selection++;
            }
            selection = Math.max(0, selection);
            selection = Math.min(columnNamesComboBox.getItemCount() - 1, selection);
            columnNamesComboBox.setSelectedIndex(selection);

            // A single entry leaves nothing to choose, so both the label and the combo are hidden.
            columnNamesComboBox.setVisible(columnNamesComboBox.getItemCount() > 1);
            columnSelectLabel.setVisible(columnNamesComboBox.getItemCount() > 1);

        }
    }

/**
 * Look for searchTerm in the given row starting 1 beyond the selected table column (or 0 if no selection).
 * If not found look from 0 to the starting column.
 */
private static int[] findByColumn(JTable table, int row, String searchTerm, boolean caseSensitive) {

    // The term is lowercased once here and each cell value in the loops, so matching compares
    // lowercase forms.
    if (!caseSensitive) {
        searchTerm = searchTerm.toLowerCase();
    }

    boolean found = false;

    // First look beyond selected column
    int startColumn = table.getSelectedColumn() + 1;
    // Stays -1 only when nothing matches, in which case null is returned.
    int column = -1;
    int cols = table.getColumnCount();
    // With 5 columns and column 2 selected this scans 3 and 4, then 0, 1 and 2, so the selected
    // cell is checked last and a lone match there is found again; with no selection the start is 0
    // and the second loop never runs.
    for (int j = startColumn; j < cols && !found; j++) {
        String value = getValueAsString(table, row, j);
        if (!caseSensitive) {
            value = value.toLowerCase();
        }
        // Matches the term anywhere inside the value, not only whole cells.
        if (value.indexOf(searchTerm) >= 0) {
            column = j;
            found = true;
        }
    }

    if (!found) {
        // Look from column zero to selected

        for (int j = 0; j < startColumn && !found; j++) {
            String value = getValueAsString(table, row, j);
            if (!caseSensitive) {
                value = value.toLowerCase();
            }
            if (value.indexOf(searchTerm) >= 0) {
                column = j;
                found = true;
            }
        }

    }
    if (!found) {
        // The message is shown here as well as null being returned, so callers act only on a hit.
        notFound(UIUtil.getWindowForComponent(table));
        return null;
    } else {
        // Ordered {column, row}, which callers unpack in that order.
        return new int[]{column, row};
    }
}

/**
 * Look for searchTerm in the given column starting at row 1 beyond the selected table row (or 0 if no selection).
 * If not found look from 0 to the starting row.
 */
private static int[] findByRow(JTable table, int column, String searchTerm, boolean caseSensitive) {

    if (!caseSensitive) {
        searchTerm = searchTerm.toLowerCase();
    }

    boolean found = false;
    int row = -1;

    // First look beyond selected row
    int startRow = table.getSelectedRow() + 1;
    // -1 stands for no chosen column and falls back to the first column.
    if (column == -1) {
        column = 0;
    }

    int rows = table.getRowCount();
    // Same wraparound as findByColumn but over rows: 10 rows with row 7 selected scans 8 and 9,
    // then 0 through 7.
    for (int i = startRow; i < rows && !found; i++) {
        String value = getValueAsString(table, i, column);
        if (!caseSensitive) {
            value = value.toLowerCase();
        }
        if (value.indexOf(searchTerm) >= 0) {
            row = i;
            found = true;
        }
    }

    if (!found) {
        // Look from row zero to selected
        for (int i = 0; i < startRow && !found; i++) {
            String value = getValueAsString(table, i, column);
            if (!caseSensitive) {
                value = value.toLowerCase();
            }
            if (value.indexOf(searchTerm) >= 0) {
                row = i;
                found = true;
            }
        }

    }
    if (!found) {
        notFound(UIUtil.getWindowForComponent(table));
        return null;
    } else {
        return new int[]{column, row};
    }
}


/**
 * With the default renderer the renderer's label text is used, so matching runs on what is
 * displayed rather than the raw model value; other renderers fall back to String.valueOf, which
 * turns a null value into the text "null".
 */
private static String getValueAsString(JTable table, int row, int column) {
    TableCellRenderer r = table.getCellRenderer(row, column);
    if (r instanceof DefaultTableCellRenderer) {
        // Rendered as neither selected nor focused, independent of the table's current selection.
        Component c = r.getTableCellRendererComponent(table, table.getValueAt(row, column), false, false, row, column);
        if (c instanceof JLabel) {
            return ((JLabel) c).getText();
        }
    }
    return String.valueOf(table.getValueAt(row, column));
}


/**
 * Shown over the given window; used both for an empty search term and for a search with no hit.
 */
private static void notFound(Container parent) {
    UIUtil.showMessageDialog(parent, Application.getString("Search.Not.Found"));
}
}
