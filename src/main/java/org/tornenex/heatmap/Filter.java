package org.tornenex.heatmap;

import org.tornenex.matrix.Dataset;

/**
 * Decides which rows of the heat map are shown. See HeatMapModel.applyFilters.
 */
public interface Filter {

    /**
     * @param dataset the sorted dataset
     * @param row     a row index into that dataset
     * @return true to keep the row
     */
    public boolean accept(HeatMapModel model, Dataset dataset, int row);
}
