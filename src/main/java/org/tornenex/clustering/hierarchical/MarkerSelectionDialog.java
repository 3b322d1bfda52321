package org.tornenex.clustering.hierarchical;

import java.util.Arrays;
import java.util.Random;

import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;
import org.tornenex.category.CategoryModelEvent;
import org.tornenex.category.CategoryModelListener;
import org.tornenex.gui.BackgroundTask;
import org.tornenex.gui.PositionedDialog;
import org.tornenex.gui.UIUtil;
import org.tornenex.gui.parameters.AlgorithmInputDialog;
import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMapModel;
import org.tornenex.heatmap.visualization.ClassBasedStatInfoPlotAction;
import org.tornenex.heatmap.visualization.ClassBasedStatInfoPlotAction.ClassVectorWrapper;
import org.tornenex.marker.permutation.PairedRandomPermuter;
import org.tornenex.marker.permutation.Permuter;
import org.tornenex.math.stat.function.AbstractTwoClassStatistic;
import org.tornenex.math.stat.function.FoldChange;
import org.tornenex.math.stat.function.Mean;
import org.tornenex.math.stat.function.SignalToNoise;
import org.tornenex.math.stat.function.TTest;
import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DatasetRowView;
import org.tornenex.matrix.DatasetUtil;
import org.tornenex.matrix.DefaultClassVector;
import org.tornenex.matrix.DefaultDataset;
import org.tornenex.matrix.RowArrayDoubleList;
import org.tornenex.stats.Sorting;
import org.tornenex.table.filter.FilterMenuAction;

/**
 * Ranks the features by a two-class statistic between two sample classes taken from the column
 * annotations, with fold changes and permutation p-values, and shows them in a table.
 */
public class MarkerSelectionDialog extends AlgorithmInputDialog {

    private static final String[] RESULT_COLUMNS = {"Score", "Fold Change", "p-value"};

    public MarkerSelectionDialog(final HeatMapModel heatMapModel) {
        super(heatMapModel, "Marker Selection", "Finds the " + Application.getString("features")
                + " that best separate two " + Application.getString("array") + " classes");

        addComboBox("Class Label", null, null, null);
        addComboBox("Test statistic", new AbstractTwoClassStatistic[]{new TTest(), new SignalToNoise()}, null,
                "statistic that scores each " + Application.getString("feature"));
        addCheckBox("Use median", false, "centers the classes on their medians instead of their means", false);
        addTextField("Number of permutations", "1000", "class label permutations for the p-values");
        addCheckBox("Paired", false, "permutes within pairs: the i-th samples of the two classes form a pair", false);

        // The class choices follow the column annotations, as in the class-based statistics.
        CategoryModelListener classChoices = new CategoryModelListener() {
            public void categoryModelChanged(CategoryModelEvent event) {
                ClassVectorWrapper[] choices = ClassBasedStatInfoPlotAction.getClassVectors(heatMapModel);
                setEnabled(choices.length > 0);
                setParameterValue("Class Label", choices);
            }
        };
        heatMapModel.getColumnAnnotatorModel().addCategoryModelListener(classChoices);
        classChoices.categoryModelChanged(null);
    }

    public void execute() {
        final DefaultClassVector classVector = ((ClassVectorWrapper) getParameterValue("Class Label")).getClassVector();
        final AbstractTwoClassStatistic statistic = (AbstractTwoClassStatistic) getParameterValue("Test statistic");
        statistic.setUseMedian((Boolean) getParameterValue("Use median"));
        final int permutations = getParameterValueAsInt("Number of permutations");
        final boolean paired = (Boolean) getParameterValue("Paired");
        final Dataset dataset = model.getDataset(includeSelectedRowsOnly, includeSelectedColumnsOnly, includeMaskedFeatures);
        // The class indices refer to the complete dataset; they are matched to the run's columns
        // by name.
        String[] columnNames = model.getCompleteColumnNames();
        final int[] classZero = toColumnIndices(dataset, columnNames, classVector.getIndices(0));
        final int[] classOne = toColumnIndices(dataset, columnNames, classVector.getIndices(1));
        if (paired && classZero.length != classOne.length) {
            throw new IllegalArgumentException("Paired classes must have the same number of samples.");
        }

        new BackgroundTask<DefaultDataset>(title, "Selecting markers") {

            protected DefaultDataset doInBackground() throws Exception {
                return selectMarkers(dataset, classZero, classOne, statistic, permutations, paired, 0);
            }

            protected void succeeded(DefaultDataset results) {
                showResults(results, classVector.getDescription());
            }
        }.execute();
    }

    private static int[] toColumnIndices(Dataset dataset, String[] columnNames, int[] indices) {
        int[] result = new int[indices.length];
        int count = 0;
        for (int index : indices) {
            int j = dataset.getColumnIndex(columnNames[index]);
            if (j != -1) {
                result[count++] = j;
            }
        }
        return Arrays.copyOf(result, count);
    }

    /**
     * Scores every row of the dataset, class zero against class one, and returns the rows ranked
     * by score, highest first, with the columns Score, Fold Change (of the class means) and
     * p-value. The p-value of a row is the fraction of class permutations that score it at least
     * as far from zero as the true classes do.
     */
    static DefaultDataset selectMarkers(Dataset dataset, int[] classZero, int[] classOne,
                                        AbstractTwoClassStatistic statistic, int permutations,
                                        boolean paired, int seed) {
        // the two classes side by side: class zero in columns 0..n0-1, class one after it
        int n0 = classZero.length;
        int n1 = classOne.length;
        int[] columns = new int[n0 + n1];
        System.arraycopy(classZero, 0, columns, 0, n0);
        System.arraycopy(classOne, 0, columns, n0, n1);
        Dataset data = DatasetUtil.sliceView(dataset, null, columns);
        int[] assignments = new int[n0 + n1];
        for (int j = n0; j < assignments.length; j++) {
            assignments[j] = 1;
        }
        double[] scores = score(data, assignments, statistic);

        int rows = data.getRowCount();
        int[] counts = new int[rows];
        Permuter permuter = paired ? new PairedRandomPermuter(indicesOf(assignments, 0), indicesOf(assignments, 1), seed)
                : new RandomPermuter(assignments, seed);
        for (int p = 0; p < permutations; p++) {
            double[] permutedScores = score(data, permuter.next(), statistic);
            for (int i = 0; i < rows; i++) {
                if (Math.abs(permutedScores[i]) >= Math.abs(scores[i])) {
                    counts[i]++;
                }
            }
        }

        int[] order = Sorting.index(scores, Sorting.DESCENDING);
        DefaultDataset results = new DefaultDataset(rows, RESULT_COLUMNS.length);
        for (int j = 0; j < RESULT_COLUMNS.length; j++) {
            results.setColumnName(j, RESULT_COLUMNS[j]);
        }
        DatasetRowView zero = new DatasetRowView(data, indicesOf(assignments, 0));
        DatasetRowView one = new DatasetRowView(data, indicesOf(assignments, 1));
        Mean mean = new Mean();
        FoldChange foldChange = new FoldChange();
        for (int k = 0; k < rows; k++) {
            int i = order[k];
            zero.setIndex(i);
            one.setIndex(i);
            results.setRowName(k, data.getRowName(i));
            results.setValue(k, 0, scores[i]);
            results.setValue(k, 1, foldChange.evaluate(new RowArrayDoubleList(new double[][]{{mean.evaluate(zero), mean.evaluate(one)}})));
            results.setValue(k, 2, (double) counts[i] / permutations);
        }
        return results;
    }

    private static double[] score(Dataset data, int[] assignments, AbstractTwoClassStatistic statistic) {
        DatasetRowView zero = new DatasetRowView(data, indicesOf(assignments, 0));
        DatasetRowView one = new DatasetRowView(data, indicesOf(assignments, 1));
        double[] scores = new double[data.getRowCount()];
        for (int i = 0; i < scores.length; i++) {
            zero.setIndex(i);
            one.setIndex(i);
            scores[i] = statistic.evaluate(zero, one);
        }
        return scores;
    }

    private static int[] indicesOf(int[] assignments, int classNumber) {
        int count = 0;
        for (int a : assignments) {
            if (a == classNumber) {
                count++;
            }
        }
        int[] indices = new int[count];
        count = 0;
        for (int j = 0; j < assignments.length; j++) {
            if (assignments[j] == classNumber) {
                indices[count++] = j;
            }
        }
        return indices;
    }

    private void showResults(final DefaultDataset results, String description) {
        JXTable table = new JXTable(new AbstractTableModel() {

            public int getRowCount() {
                return results.getRowCount();
            }

            public int getColumnCount() {
                return RESULT_COLUMNS.length + 1;
            }

            public String getColumnName(int column) {
                return column == 0 ? Application.getString("Feature") : RESULT_COLUMNS[column - 1];
            }

            public Class<?> getColumnClass(int column) {
                return column == 0 ? String.class : Double.class;
            }

            public Object getValueAt(int row, int column) {
                return column == 0 ? results.getRowName(row) : (Object) results.getValue(row, column - 1);
            }
        });
        JDialog dialog = PositionedDialog.createInstance(Application.getCurrentFrame());
        dialog.setTitle(title + " - " + description);
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(new FilterMenuAction(Application.getCurrentFrame(), table).createMenu());
        dialog.setJMenuBar(menuBar);
        dialog.getContentPane().add(UIUtil.createScrollPane(table));
        UIUtil.showDialog(dialog);
    }

    /**
     * Shuffles the class labels of unpaired samples.
     */
    private static class RandomPermuter implements Permuter {

        private int[] assignments;
        private Random random;

        RandomPermuter(int[] assignments, int seed) {
            this.assignments = assignments.clone();
            random = new Random(seed);
        }

        public int[] next() {
            for (int j = assignments.length - 1; j > 0; j--) {
                int k = random.nextInt(j + 1);
                int swap = assignments[j];
                assignments[j] = assignments[k];
                assignments[k] = swap;
            }
            return assignments.clone();
        }
    }
}
