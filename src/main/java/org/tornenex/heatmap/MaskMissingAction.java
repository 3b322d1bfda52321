/*
 * Masks the rows or the columns of the heat map's dataset that contain NaN values, with the
 * direction fixed at construction by the row flag. One pass over the matrix collects names, and a
 * single call then adds them to the model's row or column mask.
 */
package org.tornenex.heatmap;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

import org.tornenex.matrix.Dataset;

public class MaskMissingAction extends AbstractAction {
    private HeatMapPanel heatMapPanel;
    private boolean row;

    public MaskMissingAction(HeatMapPanel heatMapPanel, boolean row) {
        // The label uses the application's localized string for "Features" or "Columns".
        super("Mask " + (row ? Application.getString("Features") : Application.getString("Columns")) + " With Missing Values");
        this.heatMapPanel = heatMapPanel;
        this.row = row;

    }

    public void actionPerformed(ActionEvent e) {
        Dataset dataset = heatMapPanel.getModel().getDataset(false, false, false);
        List<String> names = new ArrayList<String>();
        if (row) {
            int rows = dataset.getRowCount();
            for (int i = 0; i < rows; i++) {
                int cols = dataset.getColumnCount();
                for (int j = 0; j < cols; j++) {
                    double d = dataset.getValue(i, j);
                    if (Double.isNaN(d)) {
                        // The name is added once for each NaN, not once per row. For example, a
                        // row with NaN in columns 2 and 5 appears twice in the array passed to
                        // addToRowMask.
                        names.add(dataset.getRowName(i));
                    }
                }
            }
            heatMapPanel.getModel().addToRowMask(names.toArray(new String[0]));
        } else {
            int cols = dataset.getColumnCount();
            for (int j = 0; j < cols; j++) {
                int rows = dataset.getRowCount();
                for (int i = 0; i < rows; i++) {
                    double d = dataset.getValue(i, j);
                    if (Double.isNaN(d)) {
                        // The column branch works the same way, adding the column name once for
                        // each NaN it contains.
                        names.add(dataset.getColumnName(j));
                    }
                }
            }
            heatMapPanel.getModel().addToColumnMask(names.toArray(new String[0]));
        }

    }
}
