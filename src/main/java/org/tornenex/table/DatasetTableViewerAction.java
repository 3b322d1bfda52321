package org.tornenex.table;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.tornenex.gui.UIUtil;
import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMapModel;
import org.tornenex.heatmap.HeatMapModelEvent;
import org.tornenex.heatmap.HeatMapModelListener;
import org.tornenex.heatmap.HeatMapPanel;
import org.tornenex.matrix.Dataset;
import org.tornenex.menu.MenuItemAction;

/**
 * Shows the values of the heat map, as it is displayed, in a table window. The table follows the
 * model's masks, sort orders and filters.
 */
public class DatasetTableViewerAction extends MenuItemAction {

    private HeatMapPanel heatMapPanel;
    private JFrame frame;

    public DatasetTableViewerAction(HeatMapPanel heatMapPanel) {
        super("Table Viewer");
        this.heatMapPanel = heatMapPanel;
    }

    public void actionPerformed(ActionEvent e) {
        // The window is built on first use and shown again afterwards.
        if (frame == null) {
            frame = Application.createJFrame("Table Viewer");
            JTable table = new JTable(new DatasetTableModel(heatMapPanel.getModel()));
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            frame.getContentPane().add(UIUtil.createScrollPane(table));
            frame.setSize(600, 400);
        }
        UIUtil.showFrame(frame);
    }

    /**
     * The row names in column 0, then one column per dataset column.
     */
    private static class DatasetTableModel extends AbstractTableModel {
        private HeatMapModel model;
        private Dataset dataset;

        DatasetTableModel(HeatMapModel model) {
            this.model = model;
            dataset = model.getDataset(false, false, false);
            model.addHeatMapModelListener(new HeatMapModelListener() {
                public void modelChanged(HeatMapModelEvent e) {
                    dataset = DatasetTableModel.this.model.getDataset(false, false, false);
                    fireTableStructureChanged();
                }
            });
        }

        public int getRowCount() {
            return dataset.getRowCount();
        }

        public int getColumnCount() {
            return dataset.getColumnCount() + 1;
        }

        public String getColumnName(int column) {
            return column == 0 ? Application.getString("Feature") : dataset.getColumnName(column - 1);
        }

        // Number rather than Double: the table shows every digit of a value, not three decimals.
        public Class<?> getColumnClass(int column) {
            return column == 0 ? String.class : Number.class;
        }

        public Object getValueAt(int row, int column) {
            return column == 0 ? dataset.getRowName(row) : dataset.getValue(row, column - 1);
        }
    }
}
