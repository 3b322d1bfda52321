package org.tornenex.table;

import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

/**
 * Table with the sorting, filtering and column control of JXTable, that lets the user choose
 * which columns are shown.
 */
public class ExtendedTable extends JXTable {

    public ExtendedTable(TableModel model) {
        super(model);
        setColumnControlVisible(true);
    }
}
