// Stand-in for the RIGER reports of an RNAi analysis library that no registry serves.
package xtools.rnai.reports;

import edu.mit.broad.genome.esmatrix.db.EnrichmentDb;
import edu.mit.broad.genome.esmatrix.db.EnrichmentResult;
import edu.mit.broad.genome.math.StringMatrix;
import edu.mit.broad.genome.objects.RankedList;
import edu.mit.broad.genome.objects.StringDataframe;
import edu.mit.broad.genome.objects.Template;
import edu.mit.broad.vdb.chip.Chip;
import edu.mit.broad.vdb.chip.Probe;

import xtools.rnai.obj.RigerGene;

public class RigerReports {

    /**
     * One row per construct (shRNA) of the ranked list, in rank order: its rank (1 = top), its
     * ranking score, its gene, the gene's NES and whether the construct is in the gene's leading
     * edge.
     *
     * @param template the classes behind the ranking; null for a pre-ranked list
     */
    public static StringDataframe makeRigerReport_cs_level(RankedList rankedList, Template template, EnrichmentDb edb, Chip chip) {
        String[] columnNames = {"RANK", "SCORE", "GENE", "GENE NES", "LEADING EDGE"};
        StringMatrix sm = new StringMatrix(rankedList.getSize(), columnNames.length);
        String[] rowNames = new String[rankedList.getSize()];
        for (int r = 0; r < rowNames.length; r++) {
            rowNames[r] = rankedList.getRankName(r);
            sm.setElement(r, 0, r + 1);
            sm.setElement(r, 1, rankedList.getScore(r), 3);
            Probe probe = chip.getProbe(rowNames[r]);
            if (probe != null && probe.getGene() != null) {
                sm.setElement(r, 2, probe.getGene().getSymbol());
                EnrichmentResult result = edb.getResultForGeneSet(probe.getGene().getSymbol());
                if (result != null) {
                    sm.setElement(r, 3, result.getScore().getNES(), 2);
                    sm.setElement(r, 4, result.getSignal().isInLeadingEdge(r) ? "Yes" : "No");
                }
            }
        }
        return new StringDataframe(rankedList.getName() + "_shRNA_report", sm, rowNames, columnNames, true);
    }

    /**
     * One row per gene, in the given order: its title, number of constructs, ES, NES, nominal
     * p-value, FDR, leading-edge fraction and the ranks (1 = top) of its constructs.
     *
     * @param template the classes behind the ranking; null for a pre-ranked list
     */
    public static StringDataframe makeRigerReport_gene_level(String name, RigerGene[] genes, Template template) {
        String[] columnNames = {"TITLE", "SIZE", "ES", "NES", "NP", "FDR", "TAG%", "SHRNA RANKS"};
        StringMatrix sm = new StringMatrix(genes.length, columnNames.length);
        String[] rowNames = new String[genes.length];
        for (int g = 0; g < genes.length; g++) {
            EnrichmentResult.Score score = genes[g].getResult().getScore();
            rowNames[g] = genes[g].getSymbol();
            sm.setElement(g, 0, genes[g].getTitle());
            sm.setElement(g, 1, genes[g].getConstructRanks().length);
            sm.setElement(g, 2, score.getES(), 2);
            sm.setElement(g, 3, score.getNES(), 2);
            sm.setElement(g, 4, score.getNP(), 3);
            sm.setElement(g, 5, score.getFDR(), 3);
            sm.setElement(g, 6, genes[g].getResult().getSignal().getTagFraction() * 100, 0);
            StringBuilder ranks = new StringBuilder();
            for (int rank : genes[g].getConstructRanks()) {
                ranks.append(ranks.length() > 0 ? "," : "").append(rank + 1);
            }
            sm.setElement(g, 7, ranks.toString());
        }
        return new StringDataframe(name + "_gene_report", sm, rowNames, columnNames, true);
    }
}
