package org.tornenex.io.gsea;

import static org.junit.Assert.assertEquals;

import edu.mit.broad.genome.parsers.ChipParser;
import edu.mit.broad.genome.parsers.Parser;
import edu.mit.broad.genome.parsers.ParserFactory;
import edu.mit.broad.vdb.chip.Chip;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A chip file read as HeatMap.launch reads it, saved as Save Chip File does, and read back for
 * collapsing to gene symbols.
 */
public class ChipFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsExportsAndReadsBack() throws Exception {
        String text = "Probe Set ID\tGene Symbol\tGene Title\np1\tTP53\ttumor protein p53\np2\tEGFR\n";
        Chip chip = (Chip) new ChipParser().parse("a.chip", new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).get(0);
        assertEquals(2, chip.getNumProbes());
        assertEquals("p2", chip.getProbeName(1));
        assertEquals("TP53", chip.getProbe(0).getGene().getSymbol());
        assertEquals("", chip.getProbe(1).getGene().getTitle());

        File file = new File(folder.getRoot(), "saved.chip");
        Parser parser = new ChipParser();
        parser.export(chip, file);
        InputStream is = new FileInputStream(file);
        Chip again = ParserFactory.readChip(file.getPath(), is, false);
        is.close();
        assertEquals("tumor protein p53", again.getProbe("p1").getGene().getTitle());
        assertEquals("EGFR", again.getProbe(1).getGene().getSymbol());

        ChipFile chipFile = new ChipFile(file);
        Map<String, String> symbols = chipFile.getProbeSetIdToGeneSymbol();
        assertEquals("EGFR", symbols.get("p2"));
        assertEquals("tumor protein p53", chipFile.getGeneSymbolToDescription().get("TP53"));
    }

    @Test(expected = IOException.class)
    public void emptyFileIsNoChip() throws IOException {
        // HeatMap.launch shows its error dialog for this.
        new ChipParser().parse("empty.chip", new ByteArrayInputStream(new byte[0]));
    }
}
