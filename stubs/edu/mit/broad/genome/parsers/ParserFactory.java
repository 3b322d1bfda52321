// Stand-in for the parser factory of a genomics library that no registry serves.
package edu.mit.broad.genome.parsers;

import edu.mit.broad.vdb.chip.Chip;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads library objects by source path, keeping chips already read when asked to.
 */
public class ParserFactory {

    private static final Map<String, Chip> chips = new HashMap<String, Chip>();

    /**
     * Reads the chip in the stream. With useCache a chip read earlier from the same path is
     * returned instead.
     */
    public static Chip readChip(String sourcePath, InputStream is, boolean useCache) throws IOException {
        synchronized (chips) {
            if (useCache && chips.containsKey(sourcePath)) {
                return chips.get(sourcePath);
            }
        }
        Chip chip = (Chip) new ChipParser().parse(sourcePath, is).get(0);
        synchronized (chips) {
            chips.put(sourcePath, chip);
        }
        return chip;
    }
}
