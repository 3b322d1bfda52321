package org.tornenex.marker;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.tornenex.category.DefaultCategoryGroup;
import org.tornenex.gui.CategoryChooser;
import org.tornenex.gui.CategoryChooserParameter;
import org.tornenex.gui.parameters.AlgorithmInputDialog;
import org.tornenex.gui.parameters.FileBrowseParameter;
import org.tornenex.gui.parameters.RadioButtonGroupParameter;
import org.tornenex.heatmap.HeatMapModel;
import org.tornenex.io.IOUtil;
import org.tornenex.math.stat.function.AbstractTwoClassStatistic;
import org.tornenex.math.stat.function.SignalToNoise;
import org.tornenex.math.stat.function.TTest;
import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DatasetRowView;
import org.tornenex.matrix.DatasetUtil;
import org.tornenex.matrix.DefaultDataset;
import org.tornenex.matrix.DoubleList;
import org.tornenex.riger.XToolsUtil;

/**
 * The feature selection step of RIGER: scores every shRNA by its differential effect between the
 * two classes of each comparison, with the signal-to-noise metric, a t-test or the log fold change.
 * Its inputs are added to the dialog that runs it.
 */
public class shRNAFeatureSelection {

	private static final String COMPARISONS = "Comparisons";
	private static final String METRIC = "Metric";
	private static final String OUTPUT_DIRECTORY = "Output directory";
	private static final String SIGNAL_TO_NOISE = "Signal to noise";
	private static final String T_TEST = "t-test";
	private static final String LOG_FOLD_CHANGE = "Log fold change";

	private AlgorithmInputDialog dialog;
	private DefaultDataset resultDataset;
	private String[][] sampleInfoMatrix;
	private String[] sampleInfoFileColumnNames;

	/**
	 * The values entered in the dialog. categoryGroups, the comparisons as groups of two classes,
	 * is filled in by execute.
	 */
	public static class InputParameters {
		public CategoryChooser[] comparisons;
		public DefaultCategoryGroup[] categoryGroups;
		public String metric;
		/** A blank path stands for the dated folder of XToolsUtil.getReportDir. */
		public File outputDirectory;
	}

	/**
	 * Log fold change of data on a log scale: the mean of class A minus the mean of class B.
	 */
	private static class LogFoldChange extends AbstractTwoClassStatistic {
		public double evaluate(DoubleList x, DoubleList y) {
			return mean.evaluate(x) - mean.evaluate(y);
		}
	}

	public shRNAFeatureSelection(HeatMapModel model, AlgorithmInputDialog dialog) {
		this.dialog = dialog;
		dialog.addParameter(COMPARISONS, new CategoryChooserParameter(model.getCompleteDataset(), model.getColumnAnnotatorModel(), true));
		dialog.addParameter(METRIC, new RadioButtonGroupParameter(new String[] {SIGNAL_TO_NOISE, T_TEST, LOG_FOLD_CHANGE}, SIGNAL_TO_NOISE));
		dialog.addParameter(OUTPUT_DIRECTORY, new FileBrowseParameter(""));
	}

	public InputParameters getInputParameters() {
		InputParameters input = new InputParameters();
		input.comparisons = (CategoryChooser[]) dialog.getParameterValue(COMPARISONS);
		input.metric = (String) dialog.getParameterValue(METRIC);
		input.outputDirectory = (File) dialog.getParameterValue(OUTPUT_DIRECTORY);
		return input;
	}

	/**
	 * Scores the rows of the dataset, one result column per comparison (class A against class B),
	 * records which class each column of the dataset has in each comparison, and writes the scores,
	 * the comparisons and the dialog's parameters to a new run folder in the output directory.
	 */
	public void execute(Dataset dataset, InputParameters input) throws IOException {
		input.categoryGroups = CategoryChooser.toDefaultCategoryGroup(input.comparisons);
		if (input.categoryGroups.length == 0) {
			throw new IllegalArgumentException("Please add a comparison.");
		}
		AbstractTwoClassStatistic statistic = T_TEST.equals(input.metric) ? new TTest()
				: LOG_FOLD_CHANGE.equals(input.metric) ? new LogFoldChange() : new SignalToNoise();
		int rows = dataset.getRowCount();
		int columns = dataset.getColumnCount();
		DefaultDataset result = new DefaultDataset(rows, input.categoryGroups.length);
		for (int i = 0; i < rows; i++) {
			result.setRowName(i, dataset.getRowName(i));
			result.setRowMetadata(i, "description", dataset.getRowMetadata(i, "description"));
		}
		sampleInfoFileColumnNames = DatasetUtil.getColumnNames(dataset);
		sampleInfoMatrix = new String[columns][input.categoryGroups.length];
		for (int g = 0; g < input.categoryGroups.length; g++) {
			DefaultCategoryGroup group = input.categoryGroups[g];
			String[] classes = group.getCategories();
			if (classes.length != 2) {
				throw new IllegalArgumentException("The two classes of comparison " + (g + 1) + " need different names.");
			}
			int[] classA = new int[columns];
			int[] classB = new int[columns];
			int a = 0;
			int b = 0;
			for (int j = 0; j < columns; j++) {
				String category = group.getCategory(dataset.getColumnName(j));
				sampleInfoMatrix[j][g] = category;
				if (classes[0].equals(category)) {
					classA[a++] = j;
				} else if (classes[1].equals(category)) {
					classB[b++] = j;
				}
			}
			if (a == 0 || b == 0) {
				throw new IllegalArgumentException("Comparison " + (g + 1) + " has no samples of one class in the data.");
			}
			result.setColumnName(g, group.getName());
			DatasetRowView x = new DatasetRowView(dataset, Arrays.copyOf(classA, a));
			DatasetRowView y = new DatasetRowView(dataset, Arrays.copyOf(classB, b));
			for (int i = 0; i < rows; i++) {
				x.setIndex(i);
				y.setIndex(i);
				result.setValue(i, g, statistic.evaluate(x, y));
			}
		}
		resultDataset = result;

		File dir = input.outputDirectory.getPath().length() == 0 ? XToolsUtil.getReportDir() : input.outputDirectory;
		dir.mkdirs();
		File runDir = XToolsUtil.createRunDir(dir, "shRNA_feature_selection");
		if (runDir == null) {
			runDir = dir;
		}
		IOUtil.writeDataset(result, new File(runDir, "shRNA_scores.gct"));
		shRNAFeatreSelectionResultsView.saveComparisons(new File(runDir, "comparisons.xls"), sampleInfoFileColumnNames, sampleInfoMatrix, input.categoryGroups.length);
		dialog.saveParameters(runDir);
	}

	public DefaultDataset getResultDataset() {
		return resultDataset;
	}

	/**
	 * The class of each column of the dataset (row) in each comparison (column), null for none.
	 */
	public String[][] getSampleInfoMatrix() {
		return sampleInfoMatrix;
	}

	/**
	 * The names of the dataset's columns, in the rows' order of getSampleInfoMatrix.
	 */
	public String[] getSampleInfoFileColumnNames() {
		return sampleInfoFileColumnNames;
	}
}
