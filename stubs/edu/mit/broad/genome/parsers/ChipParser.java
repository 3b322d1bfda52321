// Stand-in for the chip file parser of a genomics library that no registry serves (tab-delimited probe id, gene symbol, gene title).
package edu.mit.broad.genome.parsers;

import edu.mit.broad.vdb.chip.Chip;
import edu.mit.broad.vdb.chip.Probe;
import edu.mit.broad.vdb.meg.Gene;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads and writes chip files. The first line is a header ("Probe Set ID", "Gene Symbol",
 * "Gene Title"); each later line is one probe. A missing symbol or title is read as an empty
 * string.
 */
public class ChipParser implements Parser {

    static final String HEADER = "Probe Set ID\tGene Symbol\tGene Title";

    /**
     * Returns a list holding the one chip read from the stream, named after the source path.
     */
    public List parse(String sourcePath, InputStream is) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        String header = br.readLine();
        if (header == null || header.split("\t").length < 2) {
            throw new IOException("Not a chip file: " + sourcePath);
        }
        List<Probe> probes = new ArrayList<Probe>();
        String line;
        while ((line = br.readLine()) != null) {
            if (line.trim().length() == 0) {
                continue;
            }
            String[] tokens = line.split("\t", -1);
            String symbol = tokens.length > 1 ? tokens[1].trim() : "";
            String title = tokens.length > 2 ? tokens[2].trim() : "";
            probes.add(new Probe(tokens[0].trim(), new Gene(symbol, title)));
        }
        String name = new File(sourcePath).getName();
        return Collections.singletonList(new Chip(name, probes));
    }

    /**
     * Writes the chip in the format parse reads.
     */
    public void export(Object pob, File file) throws IOException {
        Chip chip = (Chip) pob;
        PrintWriter pw = new PrintWriter(file, "UTF-8");
        try {
            pw.print(HEADER + "\n");
            for (int i = 0, n = chip.getNumProbes(); i < n; i++) {
                Gene gene = chip.getProbe(i).getGene();
                pw.print(chip.getProbeName(i) + "\t" + gene.getSymbol() + "\t" + gene.getTitle() + "\n");
            }
        } finally {
            pw.close();
        }
        if (pw.checkError()) {
            throw new IOException("Unable to write " + file);
        }
    }
}
