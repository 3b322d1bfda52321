/*
 * Writes a tab-separated chip file and checks the two maps ChipFile builds from it: probe set id
 * to gene symbol, and gene symbol to title.
 */
package org.tornenex.io.gsea;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A chip file read for collapsing a dataset to gene symbols.
 */
public class ChipFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void mapsProbesToSymbolsAndSymbolsToTitles() throws Exception {
        File file = folder.newFile("a.chip");
        Files.write(file.toPath(), "Probe Set ID\tGene Symbol\tGene Title\np1\tTP53\ttumor protein p53\np2\tEGFR\n"
                .getBytes(StandardCharsets.UTF_8));
        ChipFile chipFile = new ChipFile(file);
        // p2's line has no title column, yet its symbol is still mapped.
        assertEquals("EGFR", chipFile.getProbeSetIdToGeneSymbol().get("p2"));
        assertEquals("tumor protein p53", chipFile.getGeneSymbolToDescription().get("TP53"));
    }
}
