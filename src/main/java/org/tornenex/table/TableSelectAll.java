/*
 * Swing action that selects every row of the table it was built with, labeled with the given text.
 */
package org.tornenex.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * Selects all rows in the given table
 *
 */
public class TableSelectAll extends AbstractAction{

    private JTable table;


    public TableSelectAll(JTable table, String text) {
        super(text);
        this.table = table;

    }

    public void actionPerformed(ActionEvent e) {
         table.selectAll();
    }
}
