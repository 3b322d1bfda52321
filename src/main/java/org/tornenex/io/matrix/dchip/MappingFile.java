package org.tornenex.io.matrix.dchip;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tornenex.io.Util;

/**
 * A mapping table: a header line, then one line per key whose first field is the key and whose
 * other fields are the values of the named columns, such as "Location" and "Cmpd" or "Analyte"
 * and "Gene". Fields are tab-separated, or comma-separated when the header holds no tab.
 */
public class MappingFile {

    private List<String> columnNames;
    private Map<String, String[]> keyToValues = new HashMap<String, String[]>();

    public MappingFile(String path) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
        try {
            String line = br.readLine();
            if (line == null) {
                throw new IOException(path + " is empty.");
            }
            char delimiter = line.indexOf('\t') != -1 ? '\t' : ',';
            columnNames = Arrays.asList(trim(Util.split(line, delimiter)));
            while ((line = br.readLine()) != null) {
                if (line.trim().length() > 0) {
                    String[] tokens = trim(Util.split(line, delimiter));
                    keyToValues.put(tokens[0], tokens);
                }
            }
        } finally {
            br.close();
        }
    }

    /**
     * The value of the named column for the key, or null when the key, the column or the value is
     * missing.
     */
    public String getValue(String key, String columnName) {
        String[] values = keyToValues.get(key);
        int index = columnNames.indexOf(columnName);
        if (values == null || index < 1 || index >= values.length || values[index].length() == 0) {
            return null;
        }
        return values[index];
    }

    private static String[] trim(String[] tokens) {
        for (int i = 0; i < tokens.length; i++) {
            tokens[i] = tokens[i].trim();
        }
        return tokens;
    }
}
