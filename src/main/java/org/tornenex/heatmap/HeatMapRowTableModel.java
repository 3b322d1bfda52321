/*
 * Row table model whose keys are the row names of the displayed dataset, sorted and filtered, with
 * masked rows kept. It refetches that view and rebuilds the table structure on every model event.
 */
package org.tornenex.heatmap;

import org.tornenex.matrix.Dataset;
import org.tornenex.table.FieldToKeyToValueTableModel;

public class HeatMapRowTableModel extends FieldToKeyToValueTableModel<String> {

    private HeatMapModel model;
    private Dataset dataset;

    public HeatMapRowTableModel(HeatMapModel model) {
        this.model = model; 
        model.addHeatMapModelListener(new HeatMapModelListener() {
            public void modelChanged(HeatMapModelEvent e) {
                update();
                fireTableStructureChanged();
            }
        });
        update();
    }

    public void update() {
        // Passes false, false, true to the public getDataset, so table selection is ignored and
        // masked rows stay in the table.
        dataset = model.getDataset(false,false,true);
    }

    @Override
    public String getKey(int rowIndex) {
        return dataset.getRowName(rowIndex);    
    }    

    @Override
    public int getRowCount() {
        return dataset.getRowCount();
    }
}
