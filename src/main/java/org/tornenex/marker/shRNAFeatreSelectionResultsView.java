/*
 * Opens a heat map window for a feature-selection result dataset and adds a table of comparison
 * labels to it. The constructor builds the HeatMap with a copy of the source model's row annotator
 * colors. configure then sets cell sizes, copies the chip and history from the source model, sorts
 * rows by their first-column value in descending order, and adds menu items. The Comparisons view
 * and the Save Comparisons action read the same sampleInfoMatrix and sampleInfoFileColumnNames,
 * where matrix row i belongs to name i.
 */
package org.tornenex.marker;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.tornenex.category.DefaultCategoryColorModel;
import org.tornenex.category.DefaultCategoryGroup;
import org.tornenex.gui.FileChooser;
import org.tornenex.gui.PositionedDialog;
import org.tornenex.gui.UIUtil;
import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.DefaultColorScheme;
import org.tornenex.heatmap.HeatMap;
import org.tornenex.heatmap.HeatMapModel;
import org.tornenex.heatmap.menu.HeatMapConfig;
import org.tornenex.heatmap.menu.HeatMapMenuBar;
import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DefaultDataset;
import org.tornenex.stats.Sorting;

public class shRNAFeatreSelectionResultsView {
	private ViewComparisonsAction viewComparisonsAction;
	private HeatMap resultHeatMap;
	private String[] sampleInfoFileColumnNames;
	private String[][] sampleInfoMatrix;
	private DefaultCategoryGroup[] categoryGroups;
	private HeatMapModel model;
	
	public shRNAFeatreSelectionResultsView(DefaultDataset resultDataset, HeatMapModel model, String[][] sampleInfoMatrix, String[] sampleInfoFileColumnNames, DefaultCategoryGroup[] categoryGroups) {
		// configure reads this.model, so this field must be set before configure runs.
		this.model = model;
		this.sampleInfoMatrix = sampleInfoMatrix;
		this.sampleInfoFileColumnNames = sampleInfoFileColumnNames;
		this.categoryGroups = categoryGroups;
		HeatMapConfig config = new HeatMapConfig(1);
		config.savePreferences = false;
		// The cast requires the source model's row annotator color model to be a
		// DefaultCategoryColorModel, or a ClassCastException is thrown.
		resultHeatMap = new HeatMap(resultDataset, "shRNA Feature Selection", config, null, null, null, null, null, new DefaultCategoryColorModel((DefaultCategoryColorModel)model.getRowAnnotatorColorModel()), false);
		// This must be created before configure, which adds getViewComparisonsAction() to the View
		// menu; otherwise the menu would get null.
		viewComparisonsAction = new ViewComparisonsAction();
		configure(resultHeatMap, sampleInfoMatrix, sampleInfoFileColumnNames);

	}
	
	public HeatMap getHeatMap() {
		return resultHeatMap;
	}
	
	private void configure(HeatMap heatMap, String[][] sampleInfoMatrix, String[] sampleInfoFileColumnNames) {
		heatMap.getHeatMapPanel().setProfileInTableVisible(false);
		heatMap.getHeatMapPanel().getHeatMapElementPanel().setDrawValues(true);
		heatMap.getHeatMapPanel().setRowSize(12);
		heatMap.getHeatMapPanel().setColumnSize(20);
		// The chip is copied only when the source model has one.
		if (model.getChip() != null) {
			heatMap.getModel().setChip(model.getChip(), true);
		}
		heatMap.getModel().addAllHistory(model);
		heatMap.getHeatMapPanel().getHeatMapElementPanel().setColorScheme(DefaultColorScheme.getInstance(false, true, false));

		// The sort key is each row's value in column 0.
		Dataset dataset = heatMap.getHeatMapPanel().getHeatMapElementPanel().getDataset();
		double[] values = new double[dataset.getRowCount()];
		for (int i = 0; i < values.length; i++) {
			values[i] = dataset.getValue(i, 0);
		}
		// For example, first-column values 0.2, 0.9 and 0.5 put the 0.9 row first.
		heatMap.getModel().setRowSortOrder(Sorting.index(values, Sorting.DESCENDING));
		
		HeatMapMenuBar bar = (HeatMapMenuBar)heatMap.getJFrame().getJMenuBar();
		JMenu fileMenu = bar.getFileMenu();
		JMenu viewMenu = bar.getViewMenu();
		// Adds a new Save action to the File menu at position 9, and a separator plus the shared
		// Comparisons action to the end of the View menu.
		fileMenu.insert(createSaveComparisonsAction(), 9);
		viewMenu.add(new JSeparator());
		viewMenu.add(getViewComparisonsAction());

	}

	/**
	 * The dialog is built on the first call and shown on every call.
	 */
	private class ViewComparisonsAction extends AbstractAction {
		JDialog dialog;
		public ViewComparisonsAction() {
			super("Comparisons");
		}
		public void actionPerformed(ActionEvent e) {
			if (dialog == null) {
				dialog = PositionedDialog.createInstance();
				dialog.setTitle("Class Comparisons");
				TableModel tm = new TableModel() {

					public int getColumnCount() {
						// This reads row 0, so the matrix needs at least one row before the table
						// is built.
						return 1 + sampleInfoMatrix[0].length;
					}

					public int getRowCount() {
						return sampleInfoMatrix.length;
					}

					public Class<?> getColumnClass(int j) {
						return String.class;
					}

					public Object getValueAt(int i, int j) {
						if (j == 0) {
							// Column 0 is the row's name, so the names array needs at least as
							// many entries as the matrix has rows.
							return sampleInfoFileColumnNames[i];
						} else {
							// Table column j shows matrix column j - 1.
							return sampleInfoMatrix[i][j - 1];
						}
					}
					
					// No listeners are kept, because the data is never edited and setValueAt
					// ignores any value.
					public void addTableModelListener(TableModelListener l) {}
					public String getColumnName(int columnIndex) {
						// Header labels match those written by saveComparisons, for example column
						// 2 is "Comparison 2".
						if (columnIndex == 0) return "Name";
						else return "Comparison " + columnIndex;
					}
					public boolean isCellEditable(int rowIndex, int columnIndex) {
						return false;
					}
					public void removeTableModelListener(TableModelListener l) {}
					public void setValueAt(Object value, int rowIndex, int columnIndex) {}
				};
				JTable table = new JTable(tm);
				dialog.getContentPane().add(UIUtil.createScrollPane(table));
				dialog.pack();
			}
			dialog.setVisible(true);
		}
	}
	
	public Action getViewComparisonsAction() {
		return viewComparisonsAction;
	}
	
	public Action createSaveComparisonsAction() {
		return new AbstractAction("Save Comparisons\u2026") {
			public void actionPerformed(ActionEvent e) {
				// A null file means the chooser was cancelled, and then nothing is written.
				File file = FileChooser.showSaveDialog(Application.getCurrentFrame());
				if (file == null) return;
				try {
					// The number of columns written is the number of category groups, not the
					// width of the matrix.
					saveComparisons(file, sampleInfoFileColumnNames, sampleInfoMatrix, categoryGroups.length);
				} catch (IOException e1) {
					// An IOException is shown to the user as an error dialog and is not rethrown.
					UIUtil.showErrorDialog(Application.getCurrentFrame(), "An error occurred saving the file " + file.getName() + ".");
				}
			}
		};
	}

	/**
	 * Writes a tab-separated file: a "Name" column, then "Comparison 1..n" where n is
	 * comparisons. Each sampleInfoMatrix row needs at least n entries. A null cell is
	 * written as an empty field.
	 */
	public static void saveComparisons(File file, String[] sampleInfoFileColumnNames, String[][] sampleInfoMatrix, int comparisons) throws IOException {
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
			pw.append("Name");
			// For example, with comparisons = 2 the header is "Name\tComparison 1\tComparison 2".
			for (int i = 0; i < comparisons; i++) {
				pw.append("\t");
				pw.append("Comparison " + (i + 1));
			}
			pw.append("\n");
			for (int i = 0; i < sampleInfoMatrix.length; i++) {
				// Each row starts with its name from the same index, followed by one tab-led field
				// per comparison.
				pw.append(sampleInfoFileColumnNames[i]);
				for (int j = 0; j < comparisons; j++) {
					pw.append("\t");
					if (sampleInfoMatrix[i][j] != null) pw.append(sampleInfoMatrix[i][j]);
				}
				pw.append("\n");							
			}
		} finally {
			// Only opening the file can throw, because PrintWriter's append methods do not throw
			// IOException.
			if (pw != null) pw.close();
		}
	}

}
