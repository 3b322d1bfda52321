/*
 * Runs the RIGER analysis from a parameter dialog and shows its results in heat maps. On the
 * calling thread, execute reads the dataset and the settings. A background task then either ranks
 * the shRNAs through the shared shRNAFeatureSelection helper or takes the rows as already ranked.
 * It turns the ranked rows into one gene set of constructs per gene, runs permutation enrichment,
 * and builds the summary tables in makeSummaryReports_across_states. On success, it opens a heat
 * map of NES values sorted from high to low, links it to the ranking view, adds a report-saving
 * action and fills in gene titles. The helper's execute must run before its getResultDataset,
 * because succeeded reads that result again.
 */
package org.tornenex.riger;

import edu.mit.broad.genome.alg.gsea.DefaultGeneSetCohort;
import edu.mit.broad.genome.alg.gsea.EdbAlgs;
import edu.mit.broad.genome.alg.gsea.GeneSetScoringTable;
import edu.mit.broad.genome.alg.gsea.GeneSetScoringTables;
import edu.mit.broad.genome.esmatrix.db.EnrichmentDb;
import edu.mit.broad.genome.esmatrix.db.EnrichmentResult;
import edu.mit.broad.genome.math.Matrix;
import edu.mit.broad.genome.math.Order;
import edu.mit.broad.genome.math.RandomSeedGenerators;
import edu.mit.broad.genome.math.SortMode;
import edu.mit.broad.genome.math.StringMatrix;
import edu.mit.broad.genome.objects.DatasetRDBImpl_light;
import edu.mit.broad.genome.objects.DefaultDataset;
import edu.mit.broad.genome.objects.GeneSet;
import edu.mit.broad.genome.objects.RankedList;
import edu.mit.broad.genome.objects.RankedListDb;
import edu.mit.broad.genome.objects.StringDataframe;
import edu.mit.broad.genome.parsers.Parser;
import edu.mit.broad.genome.parsers.StringDataframeParser;
import edu.mit.broad.vdb.chip.Chip;
import edu.mit.broad.vdb.meg.Gene;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import org.tornenex.gui.BackgroundTask;
import org.tornenex.gui.FileChooser;
import org.tornenex.gui.UIUtil;
import org.tornenex.gui.parameters.AlgorithmInputDialog;
import org.tornenex.heatmap.DefaultColorScheme;
import org.tornenex.heatmap.HeatMap;
import org.tornenex.heatmap.HeatMapModel;
import org.tornenex.heatmap.menu.HeatMapConfig;
import org.tornenex.heatmap.menu.HeatMapMenuBar;
import org.tornenex.marker.shRNAFeatreSelectionResultsView;
import org.tornenex.marker.shRNAFeatureSelection;
import org.tornenex.matrix.Dataset;
import org.tornenex.table.FieldToKeyToValueTableModel;

import xtools.rnai.alg.RigerUtils;
import xtools.rnai.alg.RnaiTests;
import xtools.rnai.alg.Support;
import xtools.rnai.obj.RigerGene;
import xtools.rnai.reports.RigerReports;

public class RigerAnalysis extends AlgorithmInputDialog {

	/**
	 * Serves both as the visible label of the text field and as the key that execute uses to read
	 * its value back.
	 */
	private static String RND_SETS_PER_PERM = "Random sets per permutation";
	/**
	 * The same seed goes to the random seed generator on every run, because nothing in the dialog
	 * changes it.
	 */
	private static final long DEFAULT_SEED = 779948241L;
	/**
	 * Holds the feature selection settings and, after its execute, the ranked result dataset,
	 * which both the background step and succeeded read.
	 */
	private shRNAFeatureSelection shRNAFeatureSelection;
	private static final String ALREADY_RANKED_PARAM = "shRNAs are pre-ranked";

	/**
	 * The two extra parameters registered here are read back by their label strings in execute,
	 * with 1000 random sets per permutation as the default.
	 */
	public RigerAnalysis(HeatMapModel model) {
		super(model, "RIGER", "First scores shRNAs according to their differential effects between two classes of samples.\nYou can use the signal-to-noise metric, t-test, or log fold change to quantitate this differential effect.\nThen runs RNAi Gene Enrichment Ranking on the ranked shRNAs");
		this.shRNAFeatureSelection = new shRNAFeatureSelection(model, this);
		addTextField(RND_SETS_PER_PERM, "1000", "");
		addCheckBox(ALREADY_RANKED_PARAM,
				false, "(Advanced) Select this parameter if your shRNAs are pre-ranked. "
						+ "Selecting this parameter omits the feature selection step. ",
				false);
	}

	public void execute() {

		// Get parameters from shRNA feature selection dialog
		final shRNAFeatureSelection.InputParameters featureSelectionInput = shRNAFeatureSelection.getInputParameters();

		// The row, column and mask flags come from the parent dialog, so only the chosen part of
		// the heat map is analysed.
		final Dataset dataset = this.model.getDataset(includeSelectedRowsOnly,
				includeSelectedColumnsOnly, includeMaskedFeatures);

		final boolean alreadyRanked = (Boolean) getParameterValue(ALREADY_RANKED_PARAM);
		// The count is read here, before the task starts, so the background code only sees final
		// local copies.
		final int num_rnd_sets_per_perm = getParameterValueAsInt(RND_SETS_PER_PERM);
		final long seed = DEFAULT_SEED;

		new BackgroundTask<Map<String, Object>>("RIGER", "Running RIGER") {

			protected Map<String, Object> doInBackground() throws Exception {
				// Rank shRNAs according to shRNA selection results dataset
				final Dataset rankedDataset;
				// Unless the rows are pre-ranked, feature selection runs inside the background
				// task, and its result dataset then replaces the raw data as the input to ranking.
				if (!alreadyRanked) {
					shRNAFeatureSelection.execute(dataset, featureSelectionInput);
					rankedDataset = shRNAFeatureSelection.getResultDataset();
				}
				else {
					rankedDataset = dataset;
				}

				// The conversion copies each value as a float and takes each row's feature
				// description from its "description" row metadata.
				final edu.mit.broad.genome.objects.Dataset ds = XToolsUtil.asXtoolsDataset(rankedDataset, model.getChip());

				// Get a ranked list db - should be 1 input ranked set
				final RankedListDb rdb_cs = new DatasetRDBImpl_light(ds, SortMode.REAL, Order.DESCENDING, true);

				final Chip chip = model.getChip();

				// Builds the construct gene sets from the first ranked list, using the chip to map
				// constructs to genes.
				GeneSet[] gsets_cs = RigerUtils.createGeneSets_of_constructs(rdb_cs.getRankedList(0), chip);

				final RnaiTests tests = new RnaiTests();
				// Uses weighted scoring, which is handed to the cohort generator below.
				GeneSetScoringTable table = new GeneSetScoringTables.Weighted();

				DefaultGeneSetCohort.Generator defaultGeneSetCohort = new DefaultGeneSetCohort.Generator(table, true);

				// Run enrichment analysis
				final EnrichmentDb[] edbs_per_state = tests.shuffleGeneSet_precannedRankedList(
				                                            rdb_cs,                            // RankedListDb set of "constructs" aka "shRNAs"
				                                            gsets_cs,
				                                            chip,                              // Chip for construct to gene mapping
				                                            num_rnd_sets_per_perm,             // Number of random sets for permutation testing
				                                            defaultGeneSetCohort,              // GeneSetCohort template policy
				                                            new RandomSeedGenerators.Custom(seed), // Random number seed generator
				                                            Support.Helper.lookup("asis"),     // GeneSetFilter template policy
				                                            null,
				                                            null);


				// Make the summary reports
				final Map<String, Object> rr = makeSummaryReports_across_states(rdb_cs.getName(), edbs_per_state, gsets_cs);

				// Besides the "full", "nes" and "nes_fdr" tables, the map also carries the ranked
				// list db and the enrichment dbs, so the save action in succeeded can build
				// reports without running the analysis again.
				rr.put("rdb_cs", rdb_cs);
				rr.put("edbs_per_state", edbs_per_state);
				return rr;
			}

			protected void succeeded(Map<String, Object> result) {

				shRNAFeatreSelectionResultsView shRNAFeatureSelectionResultsView = null;
				// The ranking view exists only when feature selection ran in this run, so it stays
				// null for pre-ranked input.
				if (!alreadyRanked) {
					shRNAFeatureSelectionResultsView = new shRNAFeatreSelectionResultsView(shRNAFeatureSelection.getResultDataset(), model,
					                                                                        shRNAFeatureSelection.getSampleInfoMatrix(),
					                                                                        shRNAFeatureSelection.getSampleInfoFileColumnNames(),
					                                                                        featureSelectionInput.categoryGroups);
					// The ranking view's history records this run.
					shRNAFeatureSelectionResultsView.getHeatMap().getModel().addToHistory(getAlgorithmRun());
				}
				
				// The "nes" entry holds one row per gene set and one column per enrichment state,
				// and it is wrapped here for the heat map.
				final Dataset nesDataset = XToolsUtil.asDataset((DefaultDataset) (result.get("nes")));

				HeatMapConfig c = new HeatMapConfig(0);
				c.savePreferences = false;

				final HeatMap hm = new HeatMap(nesDataset, "RIGER Normalized Enrichment Scores (NES)", c);
				HeatMapMenuBar nesMenuBar = (HeatMapMenuBar) hm.getJFrame().getJMenuBar();

				// The frame is captured in a final variable so the menu action below can show it
				// again later, and it is null when no ranking view was made.
				final JFrame shRNAFeatureSelectionFrame = (shRNAFeatureSelectionResultsView != null ? shRNAFeatureSelectionResultsView.getHeatMap().getJFrame() : null);
				if (shRNAFeatureSelectionResultsView != null) {
					// chain together the shRNA Feature selection dialog with everything else:
					nesMenuBar.getFileMenu().insert(shRNAFeatureSelectionResultsView.createSaveComparisonsAction(), 9);
					// Reopens the shRNA ranking heat map from the NES window.
					Action viewRanks = new AbstractAction("shRNA Ranked Heat Map") {
						public void actionPerformed(ActionEvent e) {
							UIUtil.showFrame(shRNAFeatureSelectionFrame);
						}
					};
					nesMenuBar.getViewMenu().add(new JSeparator());
					nesMenuBar.getViewMenu().add(viewRanks);
					nesMenuBar.getViewMenu().add(new JSeparator());
					nesMenuBar.getViewMenu().add(shRNAFeatureSelectionResultsView.getViewComparisonsAction());
				}

				// The new heat map first takes the source model's history and then adds this run.
				hm.getModel().addAllHistory(model);
				hm.getModel().addToHistory(getAlgorithmRun());

				// Sort the RIGER NES scores
				double[] values = new double[nesDataset.getRowCount()];
				// Only column 0 is read, so when there are several states the rows are sorted by
				// the first state's NES.
				for (int i = 0; i < values.length; i++) {
					values[i] = nesDataset.getValue(i, 0);
				}

				// The indices follow descending NES, so values 0.5, 2.1 and -1.0 give the row
				// order 1, 0, 2.
				final int[] indices = org.tornenex.stats.Sorting.index(values, org.tornenex.stats.Sorting.DESCENDING);

				// Sort rows
				hm.getModel().setRowSortOrder(indices);

				// Turns on cell values, a fixed colour scheme and fixed cell sizes for the NES
				// view.
				hm.getHeatMapPanel().setProfileInTableVisible(false);
				hm.getHeatMapPanel().getHeatMapElementPanel().setDrawValues(true);
				hm.getHeatMapPanel().getHeatMapElementPanel().setColorScheme(DefaultColorScheme.getInstance(false, true, false));
				hm.getHeatMapPanel().setRowSize(12);
				hm.getHeatMapPanel().setColumnSize(20);

				final Chip chip = model.getChip();
				// These casts match the objects that doInBackground put in the map.
				final RankedListDb rdb_cs = (RankedListDb) result.get("rdb_cs");
				final EnrichmentDb[] edbs_per_state = (EnrichmentDb[]) result.get("edbs_per_state");

				Action saveReport = new AbstractAction("Save RIGER Report\u2026") {
					public void actionPerformed(ActionEvent e) {
						Parser parser = new StringDataframeParser();

						// A null directory means the user cancelled, and nothing is written.
						final File dir = FileChooser.showSelectDirectoryDialog(hm.getJFrame(), null, "Choose Directory");
						if (dir == null)
							return;

						// Ranked list r is paired with edbs_per_state[r], and the file names count
						// from 1, so list 0 gives shRNA-report-1.xls and gene-report-1.xls.
						for (int r = 0; r < rdb_cs.getNumRankedLists(); r++) {
							RankedList rl_cs = rdb_cs.getRankedList(r);
							// A failure for one list is reported, and the loop goes on to the next
							// list.
							try {
								// Make reports
								StringDataframe sdf_cs = RigerReports.makeRigerReport_cs_level(rl_cs, null, edbs_per_state[r], chip);
								// The gene-level records come from the same list, enrichment db
								// and chip as the shRNA report, so the two files describe the same
								// run.
								RigerGene[] rigerGenes = RigerGene.Helper.createRigerGenes(rl_cs, null, edbs_per_state[r], chip);

								// Save reports
								File f_cs = new File(dir, "shRNA-report-" + (r + 1) + ".xls");
								parser.export(sdf_cs, f_cs);

								File f_g = new File(dir, "gene-report-" + (r + 1) + ".xls");

								// The gene report is named after enrichment db r.
								StringDataframe sdf_gene = RigerReports.makeRigerReport_gene_level(edbs_per_state[r].getName(), rigerGenes, null);
								parser.export(sdf_gene, f_g);
							}
							catch (Exception e1) {
								e1.printStackTrace();
								// The error dialog shows the same 1-based number that is used in
								// the file names.
								UIUtil.showErrorDialog(hm.getJFrame(), "Unable to save RIGER report " + (r + 1) + ".");
							}
						}
					}
				};

				JMenu fileMenu = ((HeatMapMenuBar) hm.getJFrame().getJMenuBar()).getFileMenu();
				// The separator goes in two places from the end, which raises the count by one, so
				// the action lands one place from the end. With 10 items, the separator takes
				// index 8 and the action index 10. The action ends up between the two last
				// original items, and the separator sits just above the second-to-last one.
				fileMenu.add(new JSeparator(), fileMenu.getItemCount() - 2);
				fileMenu.insert(saveReport, fileMenu.getItemCount() - 1);

				// The row table is assumed to use a field-to-key-to-value model whose rows are
				// keyed by gene symbol.
				FieldToKeyToValueTableModel<String> fieldToKeyToValueTableModel = (FieldToKeyToValueTableModel)hm.getModel().getRowTable().getModel();
				final String titleField = "Title";
				fieldToKeyToValueTableModel.addField(titleField, String.class);

				try {
					// Every probe's gene symbol is mapped to its gene title. Any exception stops
					// the loop and keeps the titles set so far, and the heat map is still shown.
					final int rows = chip.getNumProbes();
					for (int i = 0; i < rows; i++) {
						Gene gene = chip.getProbe(i).getGene();
						String symbol = gene.getSymbol();
						String title = gene.getTitle();
						fieldToKeyToValueTableModel.setValue(titleField, symbol, title);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The structure change is sent later on the event thread, so the table picks up
				// the new Title column.
				SwingUtilities.invokeLater(new Runnable() {	public void run() { fieldToKeyToValueTableModel.fireTableStructureChanged();	}});
			}
		}.execute();
	}

	// Builds the summary tables keyed "full", "nes" and "nes_fdr"
	public static Map<String, Object> makeSummaryReports_across_states(String prefix, EnrichmentDb[] edbs_per_state, GeneSet[] gsets_cs) {
		// Seven values are stored per enrichment state in the "full" table.
		String[] colNames = new String[] {"ES", "NES", "NP", "FDR", "RANK", "TOT", "TAG%"};
		String[] colNames_just_NES_FDR = new String[] {"NES", "FDR"};
		// The NES table has one column per state, named after its enrichment db.
		String[] colNames_just_NES = new String[edbs_per_state.length];

		// "full" starts with a SIZE column, so two states A and B give 15 columns: SIZE, ES_A to
		// TAG%_A, then ES_B to TAG%_B. The NES/FDR names for the same case are NES_A, FDR_A,
		// NES_B, FDR_B.
		List<String> colNames_all = new ArrayList();
		colNames_all.add("SIZE");
		List<String> colNames_nf = new ArrayList();

		for (int s = 0; s < edbs_per_state.length; s++) {
			colNames_just_NES[s] = edbs_per_state[s].getName();
			for (int c = 0; c < colNames.length; c++) {
				colNames_all.add(colNames[c] + "_" + edbs_per_state[s].getName());
			}
			for (int c = 0; c < colNames_just_NES_FDR.length; c++) {
				colNames_nf.add(colNames_just_NES_FDR[c] + "_" + edbs_per_state[s].getName());
			}
		}

		Map[] gsetRelativeRanks = new Map[edbs_per_state.length];
		for (int i = 0; i < edbs_per_state.length; i++) {
			// For each state, relative ranks are looked up by gene set name in the loop below.
			gsetRelativeRanks[i] = EdbAlgs.calcRelativeGeneSetRank(edbs_per_state[i].getResults());
		}

		StringMatrix sm = new StringMatrix(gsets_cs.length, colNames_all.size());
		Matrix m_nf = new Matrix(gsets_cs.length, colNames_nf.size());
		Matrix m_nes = new Matrix(gsets_cs.length, colNames_just_NES.length);

		String[] rowNames = new String[gsets_cs.length];
		for (int r = 0; r < gsets_cs.length; r++) {
			// Set the row name
			rowNames[r] = gsets_cs[r].getName(true);

			int coln = 0;
			int coln_nf = 0;
			int coln_nes = 0;

			// Set the gene set size first
			sm.setElement(r, coln++, gsets_cs[r].getNumMembers());

			// When a state has no result for a set, its columns are skipped and keep their initial
			// contents, so the later states stay in their own columns.
			for (int j = 0; j < edbs_per_state.length; j++) {
				if (edbs_per_state[j].containsGeneSet(rowNames[r])) {
					EnrichmentResult res = edbs_per_state[j].getResultForGeneSet(rowNames[r]);
					sm.setElement(r, coln++, res.getScore().getES(), 2);
					sm.setElement(r, coln++, res.getScore().getNES(), 2);
					sm.setElement(r, coln++, res.getScore().getNP(), 3);
					// FDR is stored as a percentage, so 0.0532 becomes 5.32. The NES/FDR table
					// stores it the same way.
					sm.setElement(r, coln++, res.getScore().getFDR() * 100, 1);

					// This assumes that every gene set found in an enrichment db also has an entry
					// in that state's rank map.
					EdbAlgs.RelativeRank rr = (EdbAlgs.RelativeRank) gsetRelativeRanks[j].get(rowNames[r]);
					sm.setElement(r, coln++, rr.rank);
					sm.setElement(r, coln++, rr.tot);
					sm.setElement(r, coln++, res.getSignal().getTagFraction() * 100, 0);

					m_nf.setElement(r, coln_nf++, res.getScore().getNES());
					m_nf.setElement(r, coln_nf++, res.getScore().getFDR() * 100);

					m_nes.setElement(r, coln_nes++, res.getScore().getNES());
				} else {
					coln += colNames.length;
					coln_nf += colNames_just_NES_FDR.length;
					coln_nes++;
				}
			}
		}

		Map<String, Object> result = new HashMap<String, Object>();
		// Each table's name starts with the ranked list db name, and succeeded only reads the
		// "nes" entry.
		result.put("full", new StringDataframe(prefix + "_summary_results", sm, rowNames, colNames_all.toArray(new String[colNames_all.size()]), true));
		result.put("nes", new DefaultDataset(prefix + "_summary_nes", m_nes, rowNames, colNames_just_NES, true));
		result.put("nes_fdr", new DefaultDataset(prefix + "_summary_results_nes_fdr", m_nf, rowNames, colNames_nf.toArray(new String[colNames_nf.size()]), true));
		return result;
	}

}
