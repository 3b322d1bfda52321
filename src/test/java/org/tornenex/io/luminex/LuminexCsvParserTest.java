/*
 * Writes a plate export with a batch line and three data-type blocks. It parses only the Median
 * and Count blocks and renames wells and analytes through two mapping files. rename is then
 * repeated to check that it maps from the file's own names again, and a second parser meets a
 * location file that lacks a well.
 */
package org.tornenex.io.luminex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tornenex.io.matrix.dchip.MappingFile;

/**
 * A plate export renamed through its mapping files, as SelectDirectoriesPage does.
 */
public class LuminexCsvParserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Returns the canonical path, the form in which the parser and the mapping files receive their
     * paths here.
     */
    private String write(String name, String text) throws IOException {
        File file = folder.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file.getCanonicalPath();
    }

    @Test
    public void renamesWellsAndAnalytes() throws Exception {
        String csv = write("plate.csv", "\"Program\",\"xPONENT\"\n\"Batch\",\"Plate7\"\n\n\"Results\"\n\n"
                + "\"DataType:\",\"Median\"\n\"Location\",\"Sample\",\"Analyte 1\",\"Analyte 2\",\"Total Events\"\n"
                + "\"1(1,A1)\",\"Unknown1\",\"120.5\",\"NaN\",\"100\"\n\"2(1,B1)\",\"Unknown2\",\"30\",\"40\",\"100\"\n\n"
                + "\"DataType:\",\"Net MFI\"\n\"Location\",\"Sample\",\"Analyte 1\"\n\"1(1,A1)\",\"Unknown1\",\"9\"\n\n"
                + "\"DataType:\",\"Count\"\n\"Location\",\"Sample\",\"Analyte 1\",\"Analyte 2\",\"Total Events\"\n"
                + "\"1(1,A1)\",\"Unknown1\",\"50\",\"51\",\"100\"\n\"2(1,B1)\",\"Unknown2\",\"52\",\"53\",\"100\"\n");
        // The Net MFI block sits between the two requested blocks with a shorter header; it is in
        // the file but not asked for.
        LuminexCsvParser parser = new LuminexCsvParser(csv, new String[]{"Median", "Count"});
        assertEquals("Plate7", parser.getBatch());

        MappingFile analytes = new MappingFile(write("analytes.txt", "Analyte\tGene\nAnalyte 1\tIL6\nAnalyte 2\tTNF\n"));
        MappingFile locations = new MappingFile(write("plate7.txt", "Location\tCmpd\nA1\tDMSO\nB1\taspirin\n"));
        // Wells are matched by the well in the location, A1 in "1(1,A1)", against the Location
        // column and take its Cmpd name. Analytes are matched against Analyte and take Gene. Total
        // Events is not an analyte, so two remain.
        parser.rename(locations, "Cmpd", analytes, "Gene");
        assertArrayEquals(new String[]{"DMSO", "aspirin"}, parser.getLocations());
        assertArrayEquals(new String[]{"IL6", "TNF"}, parser.getAnalytes());
        // Values are indexed [well][analyte]: A1's Median for IL6 is 120.5, the text NaN reads as
        // NaN, and Count [1][1] is B1's Analyte 2, which is 53.
        assertEquals(120.5, parser.getValues("Median")[0][0], 0);
        assertTrue(Double.isNaN(parser.getValues("Median")[0][1]));
        assertEquals(53, parser.getValues("Count")[1][1], 0);

        // Next after Back renames again: the names are mapped from the file's own, as the first time.
        parser.rename(locations, "Cmpd", analytes, "Gene");
        assertArrayEquals(new String[]{"DMSO", "aspirin"}, parser.getLocations());
        assertArrayEquals(new String[]{"IL6", "TNF"}, parser.getAnalytes());

        // A well missing from its location file is reported and nothing more is renamed.
        MappingFile partial = new MappingFile(write("other.txt", "Location\tCmpd\nA1\tDMSO\n"));
        // A fresh parser, so the names from the first one's renames play no part in this check.
        LuminexCsvParser second = new LuminexCsvParser(csv, new String[]{"Median"});
        try {
            second.rename(partial, "Cmpd", analytes, "Gene");
            fail();
        } catch (LuminexCsvParser.MissingMappingException expected) {
            assertTrue(expected.getMessage().contains("2(1,B1)"));
        }
        assertEquals("Analyte 1", second.getAnalytes()[0]);
    }
}
