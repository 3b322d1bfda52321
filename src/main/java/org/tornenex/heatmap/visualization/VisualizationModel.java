package org.tornenex.heatmap.visualization;

import org.tornenex.category.CategoryColorModel;
import org.tornenex.category.CategoryModel;
import org.tornenex.matrix.Dataset;

/**
 * What a visualization draws: a dataset, with the column annotations and their colours. The
 * annotation models may be null when there are none.
 */
public interface VisualizationModel {

    public Dataset getDataset();

    public CategoryModel getColumnAnnotatorModel();

    public CategoryColorModel getColumnAnnotatorColorModel();
}
