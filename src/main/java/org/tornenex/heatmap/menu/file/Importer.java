package org.tornenex.heatmap.menu.file;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.AbstractTableModel;

import org.tornenex.gui.UIUtil;
import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMap;
import org.tornenex.heatmap.HeatMapPanel;
import org.tornenex.heatmap.menu.HeatMapConfig;
import org.tornenex.heatmap.r.ColumnMajorOrderDataset;
import org.tornenex.matrix.Dataset;

/**
 * The import frame: shows a grid of cells read from a text or Excel file or from the clipboard,
 * lets the user say which row holds the column names, which column holds the row names and where
 * the values start, and builds a dataset from it. Cells that are not numbers become missing
 * values. On OK the okListener, when given, receives the dataset as its event source; without one
 * the dataset opens in a new heat map window, with the settings of the given panel or else of the
 * given data type.
 */
public class Importer {

    public Importer(final HeatMapPanel heatMapPanel, final String[][] data, final String title, final ActionListener okListener, final int dataType) {
        final JFrame frame = Application.createJFrame("Import " + title);

        int columns = 0;
        for (String[] row : data) {
            columns = Math.max(columns, row.length);
        }
        final int columnCount = columns;
        JTable table = new JTable(new AbstractTableModel() {
            public int getRowCount() {
                return data.length;
            }

            public int getColumnCount() {
                return columnCount + 1;
            }

            public String getColumnName(int column) {
                return column == 0 ? "" : String.valueOf(column);
            }

            public Object getValueAt(int row, int column) {
                if (column == 0) {
                    return String.valueOf(row + 1);
                }
                return column - 1 < data[row].length ? data[row][column - 1] : null;
            }
        });
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Positions are 1-based, as shown in the grid.
        final JSpinner namesRow = new JSpinner(new SpinnerNumberModel(1, 1, Math.max(1, data.length), 1));
        final JSpinner namesColumn = new JSpinner(new SpinnerNumberModel(1, 1, Math.max(1, columnCount), 1));
        final JSpinner dataRow = new JSpinner(new SpinnerNumberModel(Math.min(2, Math.max(1, data.length)), 1, Math.max(1, data.length), 1));
        final JSpinner dataColumn = new JSpinner(new SpinnerNumberModel(Math.min(2, Math.max(1, columnCount)), 1, Math.max(1, columnCount), 1));

        JPanel inputPanel = new JPanel(new FormLayout("pref, 4dlu, pref, 10dlu, pref, 4dlu, pref", "pref, 2dlu, pref"));
        CellConstraints cc = new CellConstraints();
        inputPanel.add(new JLabel(Application.getString("Column") + " names in row"), cc.xy(1, 1));
        inputPanel.add(namesRow, cc.xy(3, 1));
        inputPanel.add(new JLabel(Application.getString("Feature") + " names in column"), cc.xy(5, 1));
        inputPanel.add(namesColumn, cc.xy(7, 1));
        inputPanel.add(new JLabel("Values start at row"), cc.xy(1, 3));
        inputPanel.add(dataRow, cc.xy(3, 3));
        inputPanel.add(new JLabel("Values start at column"), cc.xy(5, 3));
        inputPanel.add(dataColumn, cc.xy(7, 3));

        final JButton okButton = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");
        ActionListener l = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == okButton) {
                    Dataset dataset = createDataset(data, columnCount,
                            (Integer) namesRow.getValue() - 1, (Integer) namesColumn.getValue() - 1,
                            (Integer) dataRow.getValue() - 1, (Integer) dataColumn.getValue() - 1);
                    if (dataset.getRowCount() == 0 || dataset.getColumnCount() == 0) {
                        UIUtil.showErrorDialog(frame, "No values to import.");
                        return;
                    }
                    frame.dispose();
                    if (okListener != null) {
                        okListener.actionPerformed(new ActionEvent(dataset, ActionEvent.ACTION_PERFORMED, "OK"));
                    } else {
                        new HeatMap(dataset, title, heatMapPanel != null ?
                                heatMapPanel.getModel().getHeatMapConfig() : new HeatMapConfig(dataType));
                    }
                } else {
                    frame.dispose();
                }
            }
        };
        okButton.addActionListener(l);
        cancelButton.addActionListener(l);

        JPanel panel = new JPanel(new BorderLayout());
        UIUtil.setDialogBorder(panel);
        panel.add(inputPanel, BorderLayout.NORTH);
        panel.add(UIUtil.createScrollPane(table), BorderLayout.CENTER);
        panel.add(UIUtil.buildOKCancelBar(okButton, cancelButton), BorderLayout.SOUTH);
        frame.getContentPane().add(panel);
        frame.getRootPane().setDefaultButton(okButton);
        frame.setSize(700, 500);
        UIUtil.showFrame(frame);
    }

    /**
     * Values come from the rows at or below dataRow and the columns at or right of dataColumn;
     * names from namesRow and namesColumn, with generated names where a cell is empty.
     */
    static Dataset createDataset(String[][] data, int columnCount, int namesRow, int namesColumn, int dataRow, int dataColumn) {
        int rows = Math.max(0, data.length - dataRow);
        int columns = Math.max(0, columnCount - dataColumn);
        String[] rowNames = new String[rows];
        String[] columnNames = new String[columns];
        double[] values = new double[rows * columns];
        for (int j = 0; j < columns; j++) {
            String name = cell(data, namesRow, dataColumn + j);
            columnNames[j] = name != null && !name.equals("") ? name : "C." + (j + 1);
        }
        for (int i = 0; i < rows; i++) {
            String name = cell(data, dataRow + i, namesColumn);
            rowNames[i] = name != null && !name.equals("") ? name : "row" + (i + 1);
            for (int j = 0; j < columns; j++) {
                double value = Double.NaN;
                String s = cell(data, dataRow + i, dataColumn + j);
                if (s != null) {
                    try {
                        value = Double.parseDouble(s.trim());
                    } catch (NumberFormatException x) {
                        // not a number: a missing value
                    }
                }
                values[j * rows + i] = value;
            }
        }
        return new ColumnMajorOrderDataset(values, rowNames, columnNames);
    }

    private static String cell(String[][] data, int row, int column) {
        return row < data.length && column < data[row].length ? data[row][column] : null;
    }
}
