package org.tornenex.io.matrix;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.tornenex.matrix.Dataset;

/**
 * Reads the tab-delimited matrix formats the viewer opens, chosen by file extension:
 * <ul>
 * <li>gct: "#1.2", then the row and column counts, then "Name", "Description" and the column
 * names; each row holds its name, its description and its values.</li>
 * <li>res: "Description", "Accession", then each column name followed by an empty call column;
 * a line of column descriptions and a line with the row count follow. Each row holds its
 * description, its name (the accession), then each value followed by its call.</li>
 * <li>cdt: an optional "GID" column, the row id, "NAME", an optional "GWEIGHT", then the columns.
 * An "AID" line gives the column ids and an "EWEIGHT" line is skipped. The GID and AID values are
 * kept as the row metadata "gene id" and the column metadata "array id", which the .gtr and .atr
 * trees name.</li>
 * <li>txt: a header whose first cell is ignored, then the column names; each row holds its name
 * and values. A second header cell "Description" marks a description column.</li>
 * </ul>
 * Empty cells, NA, NaN and null are missing values. Any other cell that is not a number fails the
 * read with an IOException, so a file that is not a matrix goes to the spreadsheet import.
 */
public class DatasetParser {

    public static final String DESCRIPTION = "description";
    public static final String GENE_ID = "gene id";
    public static final String ARRAY_ID = "array id";

    private static final String[] EXTENSIONS = {"gct", "res", "cdt", "txt"};

    private final String format;

    private DatasetParser(String format) {
        this.format = format;
    }

    /**
     * The parser for the file name's extension (case ignored), or null when none reads it.
     */
    public static DatasetParser forName(String fileName) {
        String name = fileName.toLowerCase();
        for (String extension : EXTENSIONS) {
            if (name.endsWith("." + extension)) {
                return new DatasetParser(extension);
            }
        }
        return null;
    }

    public Dataset parse(InputStream is, DefaultDatasetCreator creator) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        String line = br.readLine();
        int lineNumber = 1;
        if (format.equals("gct")) {
            if (line == null || !line.startsWith("#1.")) {
                throw new IOException("Line 1: a gct file starts with #1.2");
            }
            br.readLine();
            line = br.readLine();
            lineNumber = 3;
        }
        if (line == null) {
            throw new IOException("The file is empty.");
        }
        String[] header = line.split("\t", -1);

        // Where each part of a row is: its name, description and first value, and the step
        // between values.
        int nameColumn = 0;
        int descriptionColumn = -1;
        int geneIdColumn = -1;
        int firstValue = 1;
        int step = 1;
        if (format.equals("gct")) {
            descriptionColumn = 1;
            firstValue = 2;
        } else if (format.equals("res")) {
            descriptionColumn = 0;
            nameColumn = 1;
            firstValue = 2;
            step = 2;
            br.readLine();
            br.readLine();
            lineNumber += 2;
        } else if (format.equals("cdt")) {
            if (header[0].trim().equalsIgnoreCase("GID")) {
                geneIdColumn = 0;
                nameColumn = 1;
            }
            descriptionColumn = nameColumn + 1;
            firstValue = nameColumn + 2;
            for (int j = 0; j < header.length; j++) {
                if (header[j].trim().equalsIgnoreCase("GWEIGHT")) {
                    firstValue = j + 1;
                }
            }
        } else if (header.length > 1 && header[1].trim().equalsIgnoreCase("Description")) {
            descriptionColumn = 1;
            firstValue = 2;
        }

        List<String> columnNames = new ArrayList<String>();
        for (int j = firstValue; j < header.length; j += step) {
            columnNames.add(header[j].trim());
        }
        // Trailing empty header cells, as spreadsheets write them, are no columns.
        while (!columnNames.isEmpty() && columnNames.get(columnNames.size() - 1).length() == 0) {
            columnNames.remove(columnNames.size() - 1);
        }
        int columns = columnNames.size();

        List<String> rowNames = new ArrayList<String>();
        List<String> descriptions = new ArrayList<String>();
        List<String> geneIds = new ArrayList<String>();
        List<double[]> values = new ArrayList<double[]>();
        String[] arrayIds = null;
        while ((line = br.readLine()) != null) {
            lineNumber++;
            if (line.trim().length() == 0) {
                continue;
            }
            String[] tokens = line.split("\t", -1);
            if (format.equals("cdt")) {
                String first = tokens[0].trim();
                if (first.equalsIgnoreCase("AID")) {
                    arrayIds = new String[columns];
                    for (int j = 0; j < columns; j++) {
                        int index = firstValue + j;
                        arrayIds[j] = index < tokens.length ? tokens[index].trim() : null;
                    }
                    continue;
                }
                if (first.equalsIgnoreCase("EWEIGHT") || first.equalsIgnoreCase("EORDER")) {
                    continue;
                }
            }
            double[] row = new double[columns];
            for (int j = 0; j < columns; j++) {
                int index = firstValue + j * step;
                row[j] = index < tokens.length ? parseValue(tokens[index], lineNumber) : Double.NaN;
            }
            for (int index = firstValue + columns * step; index < tokens.length; index++) {
                if (tokens[index].trim().length() > 0 && (index - firstValue) % step == 0) {
                    throw new IOException("Line " + lineNumber + ": more values than columns.");
                }
            }
            rowNames.add(tokens[nameColumn].trim());
            if (descriptionColumn != -1) {
                descriptions.add(descriptionColumn < tokens.length ? tokens[descriptionColumn].trim() : "");
            }
            if (geneIdColumn != -1) {
                geneIds.add(tokens[geneIdColumn].trim());
            }
            values.add(row);
        }

        Map<String, String[]> rowMetadata = new LinkedHashMap<String, String[]>();
        if (descriptionColumn != -1) {
            rowMetadata.put(DESCRIPTION, descriptions.toArray(new String[0]));
        }
        if (geneIdColumn != -1) {
            rowMetadata.put(GENE_ID, geneIds.toArray(new String[0]));
        }
        Map<String, String[]> columnMetadata = new LinkedHashMap<String, String[]>();
        if (arrayIds != null) {
            columnMetadata.put(ARRAY_ID, arrayIds);
        }
        return creator.createDataset(values.toArray(new double[0][]), rowNames.toArray(new String[0]),
                columnNames.toArray(new String[0]), rowMetadata, columnMetadata);
    }

    private static double parseValue(String token, int lineNumber) throws IOException {
        String s = token.trim();
        if (s.length() == 0 || s.equalsIgnoreCase("NA") || s.equalsIgnoreCase("NaN") || s.equalsIgnoreCase("null")) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new IOException("Line " + lineNumber + ": " + s + " is not a number.");
        }
    }
}
