package org.tornenex.io.excel;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.tornenex.io.IOUtil;
import org.tornenex.io.Util;

/**
 * Reads a spreadsheet into a grid of strings for the import window: the first sheet of an Excel
 * (.xls) workbook, a comma-separated (.csv) file, or any other file as tab-delimited text. Short
 * rows are padded with empty strings, so every row has the same length.
 */
public class ExcelReader {

    private String[][] data;

    public ExcelReader(File file) throws IOException {
        this(file.getPath());
    }

    /**
     * @param pathOrUrl a local path or a URL
     */
    public ExcelReader(String pathOrUrl) throws IOException {
        String name = IOUtil.getName(pathOrUrl).toLowerCase();
        InputStream is = IOUtil.getInputStream(pathOrUrl);
        try {
            if (name.endsWith(".xls")) {
                data = parseExcel(is);
            } else {
                data = parseAsText(is, name.endsWith(".csv") ? ',' : '\t');
            }
        } finally {
            is.close();
        }
    }

    public String[][] getData() {
        return data;
    }

    /**
     * Reads delimited text; a field in double quotes may hold the delimiter.
     */
    public static String[][] parseAsText(InputStream is, char delimiter) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        List<String[]> rows = new ArrayList<String[]>();
        String line;
        while ((line = br.readLine()) != null) {
            rows.add(Util.split(line, delimiter));
        }
        return pad(rows);
    }

    private static String[][] parseExcel(InputStream is) throws IOException {
        HSSFWorkbook workbook = new HSSFWorkbook(is);
        try {
            Sheet sheet = workbook.getSheetAt(0);
            DataFormatter formatter = new DataFormatter();
            FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
            List<String[]> rows = new ArrayList<String[]>();
            for (int i = 0, last = sheet.getLastRowNum(); i <= last; i++) {
                Row row = sheet.getRow(i);
                int cells = row != null ? Math.max(row.getLastCellNum(), 0) : 0;
                String[] values = new String[cells];
                for (int j = 0; j < cells; j++) {
                    Cell cell = row.getCell(j);
                    // Numbers, typed or from a formula, keep their stored value; dates and text as shown.
                    boolean number = cell != null && (cell.getCellType() == CellType.NUMERIC
                            || evaluator.evaluateFormulaCell(cell) == CellType.NUMERIC) && !DateUtil.isCellDateFormatted(cell);
                    values[j] = number ? BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString()
                            : cell != null ? formatter.formatCellValue(cell, evaluator) : "";
                }
                rows.add(values);
            }
            return pad(rows);
        } finally {
            workbook.close();
        }
    }

    private static String[][] pad(List<String[]> rows) {
        int columns = 0;
        for (String[] row : rows) {
            columns = Math.max(columns, row.length);
        }
        String[][] grid = new String[rows.size()][columns];
        for (int i = 0; i < grid.length; i++) {
            String[] row = rows.get(i);
            for (int j = 0; j < columns; j++) {
                grid[i][j] = j < row.length ? row[j] : "";
            }
        }
        return grid;
    }
}
