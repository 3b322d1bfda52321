/*
 * Writes a zip holding one csv annotation entry, then opens it twice through AnnotationFile, once
 * for the header alone and once with values.
 */
package org.tornenex.io.csv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A platform annotation file as the web site serves it (a zipped csv), read with and without its
 * values as CollapseDatasetWizard and CsvColumnSelectionPanel read it.
 */
public class AnnotationFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsZippedCsv() throws IOException {
        File zip = folder.newFile("csv.zip");
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
        zos.putNextEntry(new ZipEntry("HG-U133A.annot.csv"));
        zos.write(("#%genome-version=hg18\n\"Probe Set ID\",\"Gene Title\",\"Gene Symbol\"\n"
                + "\"1007_s_at\",\"discoidin domain receptor, 1\",\"DDR1\"\n\"1053_at\",\"replication factor C\",\"RFC2\"\n")
                .getBytes(StandardCharsets.UTF_8));
        zos.close();

        // With values off, the header is read but no rows. The leading '#' line is passed over,
        // and Probe Set ID becomes the row name, so only Gene Title and Gene Symbol count as
        // columns, with Gene Title at index 0.
        AnnotationFile header = new AnnotationFile(zip.getPath(), false, null);
        assertEquals(2, header.getColumnCount());
        assertEquals("Gene Title", header.getColumnName(0));
        assertEquals(0, header.getRowCount());

        AnnotationFile file = new AnnotationFile(zip.getPath(), true, null);
        assertEquals("1053_at", file.getRowName(1));
        // Values are found by probe set id and column index; the quoted comma stays inside the
        // title, and an unknown id gives null rather than an exception.
        assertEquals("discoidin domain receptor, 1", file.getValue("1007_s_at", 0));
        assertEquals("RFC2", file.getValue("1053_at", 1));
        assertNull(file.getValue("none", 1));
    }
}
