/*
 * Dialog action that compares two classes of columns feature by feature and plots the result. The
 * class choices come from the column annotations. They are rebuilt when the annotation model
 * changes, and the action is disabled while none exist. On execute, a background task computes
 * five statistics for every row of the current dataset, once for each of the first two classes.
 * The ten values go into a new dataset that feeds an XY plot of class 0 mean against class 1 mean.
 * The plot is shown in its own dialog when the task succeeds.
 */
package org.tornenex.heatmap.visualization;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;

import org.tornenex.category.CategoryGroup;
import org.tornenex.category.CategoryModel;
import org.tornenex.category.CategoryModelEvent;
import org.tornenex.category.CategoryModelListener;
import org.tornenex.category.DefaultCategoryGroup;
import org.tornenex.gui.BackgroundTask;
import org.tornenex.gui.PositionedDialog;
import org.tornenex.gui.UIUtil;
import org.tornenex.gui.parameters.AlgorithmInputDialog;
import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMapModel;
import org.tornenex.math.stat.function.CoefficientOfVariation;
import org.tornenex.math.stat.function.DoubleListFunction;
import org.tornenex.math.stat.function.Mean;
import org.tornenex.math.stat.function.Median;
import org.tornenex.math.stat.function.MedianAbsoluteDeviation;
import org.tornenex.math.stat.function.Stdev;
import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DatasetRowView;
import org.tornenex.matrix.DatasetUtil;
import org.tornenex.matrix.DefaultClassVector;
import org.tornenex.matrix.DefaultDataset;
import org.tornenex.plot.XYPlot;

public class ClassBasedStatInfoPlotAction extends AlgorithmInputDialog {

    public ClassBasedStatInfoPlotAction(final HeatMapModel heatMapModel) {

        super(heatMapModel, Application.getString("Feature") + " Class-Based Statistics",
                "Shows statistical information of " + Application.getString("features") + " in " + Application.getString("array") + " classes");

        // Choices are filled in below and by the listener. They are not set here.
        addComboBox("Class Label", null, null, null);

        // Listen for column annotator model changes
        heatMapModel.getColumnAnnotatorModel().addCategoryModelListener(new CategoryModelListener() {

            // Keeps the combo box and enabled state in step with annotations added or removed
            // after construction.
            public void categoryModelChanged(CategoryModelEvent event) {
                ClassVectorWrapper[] choices = getClassVectors(heatMapModel);
                setEnabled(choices.length > 0);
                setParameterValue("Class Label", choices);
            }
        });

        // Initial fill, because the listener only reacts to later changes.
        ClassVectorWrapper[] choices = getClassVectors(heatMapModel);
        setEnabled(choices.length > 0);
        setParameterValue("Class Label", choices);

    }

    @Override
    public void execute() {
        // The combo box holds wrappers, so the class vector is taken from the chosen wrapper.
        final DefaultClassVector classVector = ((ClassVectorWrapper) getParameterValue("Class Label")).classVector;
        new BackgroundTask<XYPlot>("Statistical Information", "Calculating") {

            @Override
            protected XYPlot doInBackground() throws Exception {

                // Uses the inherited row, column and masked-feature flags, so ds may be a subset
                // of the complete dataset.
                Dataset ds = model.getDataset(includeSelectedRowsOnly, includeSelectedColumnsOnly, includeMaskedFeatures);
                // Complete names are needed because class indices address the full column list,
                // not ds.
                String[] columnNames = model.getCompleteColumnNames();

                List<DoubleListFunction> functions = new ArrayList<DoubleListFunction>();
                functions.add(new MedianAbsoluteDeviation());
                functions.add(new Stdev());
                functions.add(new CoefficientOfVariation());
                functions.add(new Median());
                functions.add(new Mean());

                // One row per dataset row and two blocks of columns: the five statistics for class
                // 0, then the same five for class 1.
                DefaultDataset stats = new DefaultDataset(ds.getRowCount(), functions.size() * 2);

                // Only classes 0 and 1 are computed, which suits the two-class vectors offered by
                // getClassVectors.
                for (int classIdx = 0; classIdx < 2; classIdx++) {

                    // The class indices refer to the complete dataset, so they are matched to the
                    // columns of ds by name; ds may hold fewer columns, or another order.
                    int[] indices = classVector.getIndices(classIdx);
                    String[] classColumnNames = new String[indices.length];
                    for (int j = 0; j < indices.length; j++) {
                        classColumnNames[j] = columnNames[indices[j]];
                    }
                    // One row view over the class's columns is moved with setIndex, so each
                    // function sees the values of a single feature in that class.
                    DatasetRowView view = new DatasetRowView(DatasetUtil.sliceView(ds, null, classColumnNames, true));

                    int rows = ds.getRowCount();
                    for (int i = 0; i < rows; i++) {
                        view.setIndex(i);
                        for (int functionIdx = 0; functionIdx < functions.size(); functionIdx++) {
                            DoubleListFunction f = functions.get(functionIdx);
                            double value = f.evaluate(view);
                            // Column index is functionIdx + classIdx × 5. For example, the Median
                            // (function 3) of class 1 goes to column 8, and the Mean of class 0 to
                            // column 4.
                            stats.setValue(i, functionIdx + classIdx * functions.size(), value);
                        }
                    }
                }

                for (int classIdx = 0; classIdx < 2; classIdx++) {
                    String className = classVector.getClassName(classIdx);
                    for (int j = 0; j < functions.size(); j++) {
                        // Names like "<class> <function>" give each statistic column a readable
                        // label in the plot's axis choices.
                        stats.setColumnName(j + (classIdx * functions.size()), className + " " + functions.get(j).toString());
                    }
                }

                int rows = ds.getRowCount();
                for (int i = 0; i < rows; i++) {
                    stats.setRowName(i, ds.getRowName(i));
                }

                XYPlot plot = new XYPlot(ClassBasedStatInfoPlotAction.this.title);
                plot.setEqualBounds(true);
                plot.setModel(new BasicVisualizationModel(stats));
                // Default axes are the two Mean columns (4 and 9), so each point is a feature
                // placed by its mean in class 0 and in class 1.
                plot.setAxes(classVector.getClassName(0) + " " + new Mean().toString(),
                        classVector.getClassName(1) + " " + new Mean().toString());

                return plot;
            }

            @Override
            protected void succeeded(XYPlot plot) {
                // Runs with the finished plot. Its component is wrapped in a scroll pane, and the
                // dialog gets the plot's own menu bar.
                JDialog dialog = PositionedDialog.createInstance(Application.getCurrentFrame());
                dialog.setTitle(plot.getName());
                dialog.getContentPane().add(UIUtil.createScrollPane(plot.getComponent()));
                dialog.setJMenuBar(plot.getMenuBar(dialog));
                UIUtil.showDialog(dialog);
            }
        }.execute();
    }


    /**
     * Combo box entry whose text is the vector's description rather than the vector itself.
     */
    public static class ClassVectorWrapper {

        DefaultClassVector classVector;

        public ClassVectorWrapper(DefaultClassVector classVector) {
            this.classVector = classVector;
        }

        @Override
        public String toString() {
            return classVector.getDescription();
        }

        public DefaultClassVector getClassVector() {
            return classVector;
        }
    }

    /**
     * Each column annotation gives at least one choice, built against the complete dataset's
     * column names. A two-category annotation is offered as is. With three or more categories, it
     * is split into every pair and every one-versus-rest vector instead, so each choice has two
     * classes.
     */
    public static ClassVectorWrapper[] getClassVectors(HeatMapModel model) {
        CategoryModel annotatorModel = model.getColumnAnnotatorModel();
        String[] columnNames = DatasetUtil.getColumnNames(model.getCompleteDataset());
        List<ClassVectorWrapper> choices = new ArrayList<ClassVectorWrapper>();

        final int size = annotatorModel.getSize();
        for (int i = 0; i < size; i++) {
            CategoryGroup annotation = annotatorModel.getCategoryGroup(i);
            DefaultClassVector classVector = DefaultCategoryGroup.asClassVector(annotation, columnNames);
            String[] categories = annotation.getCategories();
            if (categories.length > 2) {
                // 1 vs 1 for all pairs of classes
                DefaultClassVector[] allPairs = classVector.getAllPairs();
                // 1 vs all for all classes
                DefaultClassVector[] oneVersusAll = classVector.getOneVersusAll();
                for (DefaultClassVector c : allPairs) {
                    choices.add(new ClassVectorWrapper(c));
                }
                for (DefaultClassVector c : oneVersusAll) {
                    choices.add(new ClassVectorWrapper(c));
                }
            }
            else {
                choices.add(new ClassVectorWrapper(classVector));
            }

        }
        // Returns an empty array when there are no annotations, which disables the action.
        return choices.toArray(new ClassVectorWrapper[0]);

    }

}
