package org.tornenex.io.gsea;

import edu.mit.broad.genome.parsers.ChipParser;
import edu.mit.broad.vdb.chip.Chip;
import edu.mit.broad.vdb.meg.Gene;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.tornenex.io.IOUtil;

/**
 * A chip file (probe set id, gene symbol, gene title) read as the two maps that collapsing a
 * dataset to gene symbols needs.
 */
public class ChipFile {

    private Map<String, String> probeSetIdToGeneSymbol = new HashMap<String, String>();
    private Map<String, String> geneSymbolToDescription = new HashMap<String, String>();

    public ChipFile(File file) throws IOException {
        InputStream is = IOUtil.getInputStream(file.getPath());
        try {
            Chip chip = (Chip) new ChipParser().parse(file.getPath(), is).get(0);
            for (int i = 0, n = chip.getNumProbes(); i < n; i++) {
                Gene gene = chip.getProbe(i).getGene();
                probeSetIdToGeneSymbol.put(chip.getProbeName(i), gene.getSymbol());
                geneSymbolToDescription.put(gene.getSymbol(), gene.getTitle());
            }
        } finally {
            is.close();
        }
    }

    public Map<String, String> getProbeSetIdToGeneSymbol() {
        return probeSetIdToGeneSymbol;
    }

    /**
     * When several probes share a symbol, the title of the last one read is kept.
     */
    public Map<String, String> getGeneSymbolToDescription() {
        return geneSymbolToDescription;
    }
}
