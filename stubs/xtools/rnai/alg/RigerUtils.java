// Stand-in for the helpers of an RNAi analysis library that no registry serves.
package xtools.rnai.alg;

import edu.mit.broad.genome.objects.FSet;
import edu.mit.broad.genome.objects.GeneSet;
import edu.mit.broad.genome.objects.RankedList;
import edu.mit.broad.vdb.chip.Chip;
import edu.mit.broad.vdb.chip.Probe;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RigerUtils {

    /**
     * One gene set per gene, named by its symbol, holding the gene's constructs in rank order;
     * constructs the chip doesn't map to a gene are left out. The sets follow the rank of their
     * best construct.
     */
    public static GeneSet[] createGeneSets_of_constructs(RankedList rankedList, Chip chip) {
        if (chip == null) {
            throw new IllegalArgumentException("RIGER needs a chip file that maps the shRNAs to genes.");
        }
        Map<String, List<String>> geneToConstructs = new LinkedHashMap<String, List<String>>();
        for (int r = 0; r < rankedList.getSize(); r++) {
            Probe probe = chip.getProbe(rankedList.getRankName(r));
            if (probe == null || probe.getGene() == null) {
                continue;
            }
            List<String> constructs = geneToConstructs.get(probe.getGene().getSymbol());
            if (constructs == null) {
                constructs = new ArrayList<String>();
                geneToConstructs.put(probe.getGene().getSymbol(), constructs);
            }
            constructs.add(rankedList.getRankName(r));
        }
        List<GeneSet> sets = new ArrayList<GeneSet>();
        for (Map.Entry<String, List<String>> entry : geneToConstructs.entrySet()) {
            sets.add(new FSet(entry.getKey(), entry.getValue().toArray(new String[0])));
        }
        return sets.toArray(new GeneSet[0]);
    }
}
