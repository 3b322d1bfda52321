package org.tornenex.io.luminex;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.tornenex.io.IOUtil;
import org.tornenex.io.Util;
import org.tornenex.io.matrix.dchip.MappingFile;

/**
 * One Luminex instrument export (csv) of a plate. Header lines before the results name the batch
 * ("Batch","name"). Each result table starts with a line "DataType:","name", followed by a header
 * "Location","Sample", one column per analyte and optionally "Total Events", then one line per
 * well until a blank line. Only the data types asked for are kept. Values that are not numbers
 * are read as missing (NaN).
 */
public class LuminexCsvParser {

    private static final Pattern WELL = Pattern.compile(".*\\(\\d+,([A-Za-z]+\\d+)\\)");

    private String batch;
    private String[] locations;
    private String[] analytes;
    // The file's own wells and analytes, which rename always maps from.
    private String[] fileLocations;
    private String[] fileAnalytes;
    private Map<String, double[][]> dataTypeToValues = new LinkedHashMap<String, double[][]>();

    /**
     * @param path      the csv file
     * @param dataTypes the result tables to read, such as "Median" and "Count"
     */
    public LuminexCsvParser(String path, String[] dataTypes) throws IOException {
        List<String> wanted = Arrays.asList(dataTypes);
        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
        try {
            String line;
            while ((line = br.readLine()) != null) {
                String[] tokens = Util.split(line, ',');
                String first = tokens[0].trim();
                if (first.equals("Batch") && tokens.length > 1 && batch == null) {
                    batch = tokens[1].trim();
                } else if (first.equals("DataType:") && tokens.length > 1 && wanted.contains(tokens[1].trim())) {
                    readTable(br, tokens[1].trim(), path);
                }
            }
        } finally {
            br.close();
        }
        if (locations == null) {
            throw new IOException("No " + wanted + " results in " + path + ".");
        }
        // Location mapping files are named after the batch; without a batch line the file's own
        // name stands in.
        if (batch == null || batch.length() == 0) {
            batch = IOUtil.getBaseFileName(path);
        }
    }

    private void readTable(BufferedReader br, String dataType, String path) throws IOException {
        String line = br.readLine();
        if (line == null) {
            throw new IOException("No header for " + dataType + " in " + path + ".");
        }
        String[] header = Util.split(line, ',');
        int columns = header.length;
        if (header[columns - 1].trim().equals("Total Events")) {
            columns--;
        }
        List<String> rowNames = new ArrayList<String>();
        List<double[]> rows = new ArrayList<double[]>();
        while ((line = br.readLine()) != null && line.replace(",", "").trim().length() > 0) {
            String[] tokens = Util.split(line, ',');
            rowNames.add(tokens[0].trim());
            double[] row = new double[columns - 2];
            for (int j = 0; j < row.length; j++) {
                row[j] = j + 2 < tokens.length ? parse(tokens[j + 2]) : Double.NaN;
            }
            rows.add(row);
        }
        if (analytes == null) {
            analytes = new String[columns - 2];
            for (int j = 0; j < analytes.length; j++) {
                analytes[j] = header[j + 2].trim();
            }
            locations = rowNames.toArray(new String[0]);
            fileLocations = locations;
            fileAnalytes = analytes;
        }
        dataTypeToValues.put(dataType, rows.toArray(new double[0][]));
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    public String getBatch() {
        return batch;
    }

    /**
     * Renames each location (well) to its value in the location mapping's column, and each analyte
     * to its value in the analyte mapping's column. A location such as "1(1,A1)" is looked up by its
     * well, "A1", and else as it stands. Names are always mapped from the file's own, so renaming
     * again gives the same names. Nothing is renamed when a name has no mapping.
     *
     * @throws MissingMappingException naming the first location or analyte without a mapping
     */
    public void rename(MappingFile locationMapping, String locationColumn,
                       MappingFile analyteMapping, String analyteColumn) throws MissingMappingException {
        String[] newLocations = new String[fileLocations.length];
        for (int i = 0; i < fileLocations.length; i++) {
            Matcher m = WELL.matcher(fileLocations[i]);
            String value = m.matches() ? locationMapping.getValue(m.group(1), locationColumn) : null;
            if (value == null) {
                value = locationMapping.getValue(fileLocations[i], locationColumn);
            }
            if (value == null) {
                throw new MissingMappingException("No " + locationColumn + " for location " + fileLocations[i] + " in batch " + batch + ".");
            }
            newLocations[i] = value;
        }
        String[] newAnalytes = new String[fileAnalytes.length];
        for (int j = 0; j < fileAnalytes.length; j++) {
            newAnalytes[j] = analyteMapping.getValue(fileAnalytes[j], analyteColumn);
            if (newAnalytes[j] == null) {
                throw new MissingMappingException("No " + analyteColumn + " for analyte " + fileAnalytes[j] + ".");
            }
        }
        locations = newLocations;
        analytes = newAnalytes;
    }

    /**
     * The wells (or their mapped names after rename), one per row of the values.
     */
    public String[] getLocations() {
        return locations;
    }

    /**
     * The analytes (or their mapped names after rename), one per column of the values.
     */
    public String[] getAnalytes() {
        return analytes;
    }

    /**
     * The values of a data type indexed [location][analyte], or null when it was not read.
     */
    public double[][] getValues(String dataType) {
        return dataTypeToValues.get(dataType);
    }

    /**
     * Thrown when a location or analyte has no entry in its mapping file.
     */
    public static class MissingMappingException extends Exception {
        public MissingMappingException(String message) {
            super(message);
        }
    }
}
