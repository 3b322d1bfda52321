package org.tornenex.io.csv;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.tornenex.io.Util;

/**
 * A feature annotation file, such as a platform's annotation csv from the web site: lines starting
 * with '#' are comments, the first other line is the header, and each later line is one feature
 * whose id is in the first column. The other columns are the annotation columns. Fields are
 * comma-separated, or tab-separated when the header holds a tab, and may be double-quoted. A file
 * whose name ends with ".zip" is read from its first entry.
 */
public class AnnotationFile {

    private String[] columnNames;
    private List<String> rowNames = new ArrayList<String>();
    private Map<String, String[]> rowNameToValues = new HashMap<String, String[]>();

    /**
     * @param path       the file
     * @param readValues false reads only the header
     * @param columns    the annotation columns to keep, or null for all of them
     */
    public AnnotationFile(String path, boolean readValues, String[] columns) throws IOException {
        InputStream is = new FileInputStream(path);
        if (path.toLowerCase().endsWith(".zip")) {
            ZipInputStream zis = new ZipInputStream(is);
            if (zis.getNextEntry() == null) {
                zis.close();
                throw new IOException(path + " is empty.");
            }
            is = zis;
        }
        BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        try {
            String line;
            while ((line = br.readLine()) != null && (line.startsWith("#") || line.trim().length() == 0)) {
            }
            if (line == null) {
                throw new IOException(path + " has no header.");
            }
            char delimiter = line.indexOf('\t') != -1 ? '\t' : ',';
            String[] header = Util.split(line, delimiter);
            List<String> keep = columns != null ? Arrays.asList(columns) : null;
            List<Integer> indices = new ArrayList<Integer>();
            for (int j = 1; j < header.length; j++) {
                if (keep == null || keep.contains(header[j])) {
                    indices.add(j);
                }
            }
            columnNames = new String[indices.size()];
            for (int j = 0; j < columnNames.length; j++) {
                columnNames[j] = header[indices.get(j)];
            }
            while (readValues && (line = br.readLine()) != null) {
                if (line.startsWith("#") || line.trim().length() == 0) {
                    continue;
                }
                String[] tokens = Util.split(line, delimiter);
                String[] values = new String[columnNames.length];
                for (int j = 0; j < values.length; j++) {
                    int index = indices.get(j);
                    values[j] = index < tokens.length ? tokens[index] : "";
                }
                // A repeated id keeps the values of its last line.
                if (rowNameToValues.put(tokens[0], values) == null) {
                    rowNames.add(tokens[0]);
                }
            }
        } finally {
            br.close();
        }
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }

    public int getRowCount() {
        return rowNames.size();
    }

    public String getRowName(int rowIndex) {
        return rowNames.get(rowIndex);
    }

    /**
     * Returns null when no feature has that id.
     */
    public String getValue(String rowName, int columnIndex) {
        String[] values = rowNameToValues.get(rowName);
        return values != null ? values[columnIndex] : null;
    }
}
