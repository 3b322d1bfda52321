package org.tornenex.heatmap.visualization;

import org.tornenex.category.CategoryColorModel;
import org.tornenex.category.CategoryModel;
import org.tornenex.matrix.Dataset;

/**
 * A simple Visualization model that contains a dataset only. This is useful for visualizations that need a dataset
 * but not annotations.
 */
public class BasicVisualizationModel implements VisualizationModel {

    private Dataset dataset;

    public BasicVisualizationModel(Dataset dataset) {
        this.dataset = dataset;
    }

    public CategoryColorModel getColumnAnnotatorColorModel() {
        return null;
    }

    public CategoryModel getColumnAnnotatorModel() {
        return null;
    }

    public Dataset getDataset() {
        return dataset;
    }

    public CategoryColorModel getRowAnnotatorColorModel() {
        return null;
    }

    public CategoryModel getRowAnnotatorModel() {
        return null;
    }
}
