/*
 * Builds a synthetic screen, runs it through the xtools RIGER steps, and checks the normalized
 * enrichment scores and the exported reports. A DefaultDataset and a Chip go through XToolsUtil
 * into a ranked list. The list gives one gene set per gene, and the permutation test turns those
 * into EnrichmentDbs. Those feed both the summary and the two report exports.
 */
package org.tornenex.riger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.mit.broad.genome.alg.gsea.DefaultGeneSetCohort;
import edu.mit.broad.genome.alg.gsea.GeneSetScoringTables;
import edu.mit.broad.genome.esmatrix.db.EnrichmentDb;
import edu.mit.broad.genome.math.Order;
import edu.mit.broad.genome.math.RandomSeedGenerators;
import edu.mit.broad.genome.math.SortMode;
import edu.mit.broad.genome.objects.DatasetRDBImpl_light;
import edu.mit.broad.genome.objects.GeneSet;
import edu.mit.broad.genome.objects.RankedListDb;
import edu.mit.broad.genome.parsers.StringDataframeParser;
import edu.mit.broad.vdb.chip.Chip;
import edu.mit.broad.vdb.chip.Probe;
import edu.mit.broad.vdb.meg.Gene;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DefaultDataset;

import xtools.rnai.alg.RigerUtils;
import xtools.rnai.alg.RnaiTests;
import xtools.rnai.alg.Support;
import xtools.rnai.obj.RigerGene;
import xtools.rnai.reports.RigerReports;

public class RigerAnalysisTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A pre-ranked screen of 20 genes with 4 shRNAs each: TOP's shRNAs hold the 4 best ranks,
     * SPREAD's are spread evenly over the list, the others' are shuffled. Runs the RIGER steps as
     * RigerAnalysis joins them, then the summary and the saved reports.
     */
    @Test
    public void enrichedGeneRanksFirstAndReportsHoldEveryShrnaAndGene() throws Exception {
        // Ranks 4 to 79 except 10, 30, 50 and 70, which SPREAD takes. That leaves 72 ranks for the
        // 72 shRNAs of G2 to G19.
        List<Integer> ranks = new ArrayList<Integer>();
        for (int r = 4; r < 80; r++) {
            if (r % 20 != 10) {
                ranks.add(r);
            }
        }
        // A fixed seed keeps the shuffle, and so the test, repeatable.
        Collections.shuffle(ranks, new Random(7));
        double[][] scores = new double[80][1];
        String[] names = new String[80];
        List<Probe> probes = new ArrayList<Probe>();
        for (int i = 0; i < 80; i++) {
            // shRNAs 0-3 belong to TOP, 4-7 to SPREAD, and the rest to G(i / 4) in groups of four,
            // giving 20 genes.
            String gene = i < 4 ? "TOP" : i < 8 ? "SPREAD" : "G" + (i / 4);
            // TOP takes ranks 0-3, and SPREAD takes 10, 30, 50 and 70.
            int rank = i < 4 ? i : i < 8 ? 10 + 20 * (i - 4) : ranks.remove(0);
            names[i] = "sh" + i;
            // The score falls linearly with rank, from 2 at rank 0 to -2 at rank 79. The
            // descending sort below therefore puts rank 0 first.
            scores[i][0] = 2 - 4.0 * rank / 79;
            probes.add(new Probe(names[i], new Gene(gene, gene + " title")));
        }
        Chip chip = new Chip("screen", probes);
        Dataset ranked = new DefaultDataset(scores, names, new String[] {"A vs. B"});

        // Sorting by real value in descending order turns the ranks set above into the list's
        // order.
        RankedListDb rdb = new DatasetRDBImpl_light(XToolsUtil.asXtoolsDataset(ranked, chip), SortMode.REAL, Order.DESCENDING, true);
        GeneSet[] gsets = RigerUtils.createGeneSets_of_constructs(rdb.getRankedList(0), chip);
        // 1000 shuffles with a custom seed of 1, so the p-values checked below come out the same
        // on every run.
        EnrichmentDb[] edbs = new RnaiTests().shuffleGeneSet_precannedRankedList(rdb, gsets, chip, 1000,
                new DefaultGeneSetCohort.Generator(new GeneSetScoringTables.Weighted(), true),
                new RandomSeedGenerators.Custom(1), Support.Helper.lookup("asis"), null, null);
        // The summary's nes dataset has one row per gene set, 20 here.
        Map<String, Object> summary = RigerAnalysis.makeSummaryReports_across_states(rdb.getName(), edbs, gsets);

        Dataset nes = XToolsUtil.asDataset((edu.mit.broad.genome.objects.DefaultDataset) summary.get("nes"));
        assertEquals(20, nes.getRowCount());
        int top = nes.getRowIndex("TOP");
        for (int i = 0; i < nes.getRowCount(); i++) {
            // TOP's score must be strictly above that of every other gene.
            assertTrue(i == top || nes.getValue(i, 0) < nes.getValue(top, 0));
        }
        // TOP's p-value is expected below 0.01, and SPREAD's, with its evenly spaced shRNAs, above
        // 0.2.
        assertTrue(edbs[0].getResultForGeneSet("TOP").getScore().getNP() < 0.01);
        assertTrue(edbs[0].getResultForGeneSet("SPREAD").getScore().getNP() > 0.2);
        assertTrue(Math.abs(nes.getValue(nes.getRowIndex("SPREAD"), 0)) < 1.5);

        File shrnaReport = folder.newFile("shRNA-report-1.xls");
        File geneReport = folder.newFile("gene-report-1.xls");
        RigerGene[] genes = RigerGene.Helper.createRigerGenes(rdb.getRankedList(0), null, edbs[0], chip);
        new StringDataframeParser().export(RigerReports.makeRigerReport_cs_level(rdb.getRankedList(0), null, edbs[0], chip), shrnaReport);
        new StringDataframeParser().export(RigerReports.makeRigerReport_gene_level(edbs[0].getName(), genes, null), geneReport);
        // One header line plus one line per shRNA: 1 + 80.
        assertEquals(1 + 80, Files.readAllLines(shrnaReport.toPath()).size());
        List<String> geneLines = Files.readAllLines(geneReport.toPath());
        assertEquals(1 + 20, geneLines.size());
        assertTrue(geneLines.get(1).startsWith("TOP\tTOP title\t4\t"));
    }
}
