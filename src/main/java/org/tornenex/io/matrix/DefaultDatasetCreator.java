package org.tornenex.io.matrix;

import java.util.Map;

import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DefaultDataset;

/**
 * Builds the in-memory dataset a parser has read.
 */
public class DefaultDatasetCreator {

    /**
     * Each metadata array holds one value per row (or column), stored under its map key.
     */
    public Dataset createDataset(double[][] values, String[] rowNames, String[] columnNames,
                                 Map<String, String[]> rowMetadata, Map<String, String[]> columnMetadata) {
        DefaultDataset dataset = new DefaultDataset(values, rowNames, columnNames);
        for (Map.Entry<String, String[]> entry : rowMetadata.entrySet()) {
            for (int i = 0; i < rowNames.length; i++) {
                dataset.setRowMetadata(i, entry.getKey(), entry.getValue()[i]);
            }
        }
        for (Map.Entry<String, String[]> entry : columnMetadata.entrySet()) {
            for (int j = 0; j < columnNames.length; j++) {
                dataset.setColumnMetadata(j, entry.getKey(), entry.getValue()[j]);
            }
        }
        return dataset;
    }
}
