/*
 * Writes small files in the GCT, RES, CDT and plain text layouts and opens each through the parser
 * its name selects. It checks row and column names, values, missing values and metadata. The other
 * tests check that text in a value cell fails the read with an IOException, and that a dataset
 * written as GCT or text opens again with the same content.
 */
package org.tornenex.io.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tornenex.io.IOUtil;
import org.tornenex.matrix.Dataset;

/**
 * Opens data files the way HeatMap.launch does: the parser chosen by name, then readDataset.
 */
public class DatasetParserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String write(String name, String text) throws IOException {
        File file = folder.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    private Dataset open(String path) throws IOException {
        DatasetParser parser = IOUtil.getDatasetParser(path);
        return (Dataset) IOUtil.readDataset(path, new DefaultDatasetCreator(), parser);
    }

    @Test
    public void readsEachFormat() throws IOException {
        // GCT: a version line, then the row and column counts, then Name, Description and the
        // samples. An empty cell and NA both read as NaN, and Description becomes "description"
        // row metadata.
        Dataset gct = open(write("a.gct", "#1.2\n2\t2\nName\tDescription\ts1\ts2\nr1\tfirst\t1.5\t\nr2\tsecond\tNA\t-2\n"));
        assertEquals(2, gct.getRowCount());
        assertEquals("s2", gct.getColumnName(1));
        assertEquals(1.5, gct.getValue(0, 0), 0);
        assertTrue(Double.isNaN(gct.getValue(0, 1)));
        assertTrue(Double.isNaN(gct.getValue(1, 0)));
        assertEquals("second", gct.getRowMetadata(1, "description"));

        // RES: each sample name is followed by an empty call column, the second line holds sample
        // descriptions and the third the row count. In each row the accession is the row name and
        // the first field its description; the P, A or M call after each value is skipped, so (1,
        // 1) is 40.
        Dataset res = open(write("a.RES", "Description\tAccession\ts1\t\ts2\t\n\tx\t\ty\n2\n"
                + "d1\tp1\t10\tP\t20\tA\nd2\tp2\t30\tM\t40\tP\n"));
        assertEquals("p2", res.getRowName(1));
        assertEquals("s2", res.getColumnName(1));
        assertEquals(40, res.getValue(1, 1), 0);
        assertEquals("d1", res.getRowMetadata(0, "description"));

        // CDT: GID, UNIQID, NAME and GWEIGHT lead each line, and UNIQID gives the row name while
        // GID becomes "gene id" metadata. The AID and EWEIGHT lines are not data rows; AID
        // supplies each column's "array id".
        Dataset cdt = open(write("a.cdt", "GID\tUNIQID\tNAME\tGWEIGHT\ts1\ts2\nAID\t\t\t\tARRY1X\tARRY0X\n"
                + "EWEIGHT\t\t\t\t1\t1\nGENE1X\tg1\tgene one\t1\t0.5\t0.25\nGENE0X\tg0\tgene zero\t1\t3\t4\n"));
        assertEquals(2, cdt.getRowCount());
        assertEquals("g1", cdt.getRowName(0));
        assertEquals(0.25, cdt.getValue(0, 1), 0);
        assertEquals("GENE0X", cdt.getRowMetadata(1, "gene id"));
        assertEquals("ARRY1X", cdt.getColumnMetadata(0, "array id"));

        // The trailing tab leaves an empty last header cell, yet only two columns result.
        Dataset txt = open(write("a.txt", "id\ts1\ts2\t\nr1\t1\t2\t\n"));
        assertEquals(2, txt.getColumnCount());
        assertEquals(2, txt.getValue(0, 1), 0);
        // A name ending in .xls, here a URL, has no matrix parser, so null comes back.
        assertNull(IOUtil.getDatasetParser("http://downloads.example/data/a.xls"));
    }

    @Test
    public void textInAValueCellFailsTheRead() throws IOException {
        // HeatMap.launch catches the failure and hands the file to the spreadsheet import.
        try {
            open(write("sheet.txt", "Sample\tGroup\tDose\nA\tcontrol\t1\n"));
            fail();
        } catch (IOException expected) {
            // The message includes the cell text that could not be read as a number.
            assertTrue(expected.getMessage().contains("control"));
        }
    }

    @Test
    public void savedDatasetOpensAgain() throws IOException {
        Dataset dataset = open(write("a.gct", "#1.2\n1\t2\nName\tDescription\ts1\ts2\nr1\tfirst\t1.5\tNaN\n"));
        // Each written file is opened again by the parser its new name selects and must keep the
        // names, the value and the NaN.
        for (String name : new String[]{"saved.gct", "saved.txt"}) {
            File file = new File(folder.getRoot(), name);
            IOUtil.writeDataset(dataset, file);
            Dataset saved = open(file.getPath());
            assertEquals("r1", saved.getRowName(0));
            assertEquals("s2", saved.getColumnName(1));
            assertEquals(1.5, saved.getValue(0, 0), 0);
            assertTrue(Double.isNaN(saved.getValue(0, 1)));
        }
        // Only the GCT file is checked for the description kept as row metadata.
        assertEquals("first", open(new File(folder.getRoot(), "saved.gct").getPath()).getRowMetadata(0, "description"));
    }
}
