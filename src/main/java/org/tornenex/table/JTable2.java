package org.tornenex.table;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A table that stretches to the height of its scroll pane, so that clicks below the last row
 * still reach the table (for example to clear the selection or to drop).
 */
public class JTable2 extends JTable {

    public JTable2(TableModel model) {
        super(model);
        setFillsViewportHeight(true);
    }
}
