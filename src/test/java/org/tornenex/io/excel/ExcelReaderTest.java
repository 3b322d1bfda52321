/*
 * Builds an xls workbook, a csv file and tab-separated clipboard text, and checks that ExcelReader
 * turns each into a grid of strings.
 */
package org.tornenex.io.excel;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The grids the import window receives from a file or the clipboard.
 */
public class ExcelReaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsWorkbookCsvAndClipboardText() throws IOException {
        File xls = folder.newFile("a.xls");
        HSSFWorkbook workbook = new HSSFWorkbook();
        Sheet sheet = workbook.createSheet();
        Row header = sheet.createRow(0);
        header.createCell(0).setCellValue("id");
        header.createCell(1).setCellValue("s1");
        Row row = sheet.createRow(1);
        row.createCell(0).setCellValue("r1");
        row.createCell(1).setCellValue(2.5);
        // C2 holds the formula B2*2, so it is read as the computed 2.5 * 2 = 5, not as formula
        // text.
        row.createCell(2).setCellFormula("B2*2");
        row.createCell(3).setCellValue(3.14159265358979);
        FileOutputStream os = new FileOutputStream(xls);
        workbook.write(os);
        os.close();
        workbook.close();
        // The grid is as wide as its widest row, so the two-cell header is padded with empty
        // strings to four. The whole number 5 carries no decimal part, and 3.14159265358979 keeps
        // every digit.
        assertArrayEquals(new String[][]{{"id", "s1", "", ""}, {"r1", "2.5", "5", "3.14159265358979"}}, new ExcelReader(xls).getData());

        File csv = folder.newFile("a.csv");
        Files.write(csv.toPath(), "id,name\nr1,\"Smith, J\"\n".getBytes(StandardCharsets.UTF_8));
        // The quoted field keeps its comma and loses its quotes.
        assertArrayEquals(new String[][]{{"id", "name"}, {"r1", "Smith, J"}}, new ExcelReader(csv.getPath()).getData());

        String clipboard = "id\ts1\ts2\nr1\t1\n";
        // The short second row is padded with "" to the header's three cells.
        assertArrayEquals(new String[][]{{"id", "s1", "s2"}, {"r1", "1", ""}},
                ExcelReader.parseAsText(new ByteArrayInputStream(clipboard.getBytes(StandardCharsets.UTF_8)), '\t'));
    }
}
