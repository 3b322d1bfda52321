package org.tornenex.io;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;

import org.tornenex.io.matrix.DatasetParser;
import org.tornenex.io.matrix.DefaultDatasetCreator;
import org.tornenex.matrix.Dataset;

/**
 * Reading and writing of data files given as a path or a URL, and parsing of numbers typed by
 * the user.
 */
public class IOUtil {

    private IOUtil() {
    }

    /**
     * True for http, https, ftp and file URLs.
     */
    private static boolean isUrl(String pathOrUrl) {
        String s = pathOrUrl.toLowerCase();
        return s.startsWith("http:") || s.startsWith("https:") || s.startsWith("ftp:") || s.startsWith("file:");
    }

    /**
     * Opens a buffered stream on a local file or a URL.
     */
    public static InputStream getInputStream(String pathOrUrl) throws IOException {
        if (isUrl(pathOrUrl)) {
            return new BufferedInputStream(new URL(pathOrUrl).openStream());
        }
        return new BufferedInputStream(new FileInputStream(pathOrUrl));
    }

    /**
     * The last part of a path or URL: "http://host/data/a.gct" gives "a.gct".
     */
    public static String getName(String pathOrUrl) {
        String s = pathOrUrl;
        while (s.endsWith("/") || s.endsWith("\\")) {
            s = s.substring(0, s.length() - 1);
        }
        int slash = Math.max(s.lastIndexOf('/'), s.lastIndexOf('\\'));
        return s.substring(slash + 1);
    }

    /**
     * The file name without its extension: "dir/a.cdt" gives "a". A name without a dot is returned
     * whole.
     */
    public static String getBaseFileName(String pathOrUrl) {
        String name = getName(pathOrUrl);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String getBaseFileName(File file) {
        return getBaseFileName(file.getName());
    }

    /**
     * The parser for the file's format, chosen by its name, or null when no dataset format has
     * that extension (spreadsheets are then read by the import window).
     */
    public static DatasetParser getDatasetParser(String pathOrUrl) {
        return DatasetParser.forName(getName(pathOrUrl));
    }

    /**
     * Reads a dataset from a file or URL with the given parser.
     */
    public static Object readDataset(String pathOrUrl, DefaultDatasetCreator creator, DatasetParser parser) throws IOException {
        InputStream is = getInputStream(pathOrUrl);
        try {
            return parser.parse(is, creator);
        } finally {
            is.close();
        }
    }

    /**
     * Writes the dataset as a GCT file when the name ends with ".gct", otherwise as tab-delimited
     * text: a header of "Name" and the column names, then one line per row with its name and
     * values. Missing values are written as NaN.
     */
    public static void writeDataset(Dataset dataset, File file) throws IOException {
        boolean gct = file.getName().toLowerCase().endsWith(".gct");
        int rows = dataset.getRowCount();
        int columns = dataset.getColumnCount();
        PrintWriter pw = new PrintWriter(file, "UTF-8");
        try {
            if (gct) {
                pw.print("#1.2\n" + rows + "\t" + columns + "\n");
                pw.print("Name\tDescription");
            } else {
                pw.print("Name");
            }
            for (int j = 0; j < columns; j++) {
                pw.print("\t" + dataset.getColumnName(j));
            }
            pw.print("\n");
            for (int i = 0; i < rows; i++) {
                pw.print(dataset.getRowName(i));
                if (gct) {
                    Object description = dataset.getRowMetadata(i, DatasetParser.DESCRIPTION);
                    pw.print("\t" + (description != null ? description : ""));
                }
                for (int j = 0; j < columns; j++) {
                    pw.print("\t" + dataset.getValue(i, j));
                }
                pw.print("\n");
            }
        } finally {
            pw.close();
        }
        if (pw.checkError()) {
            throw new IOException("Unable to write " + file);
        }
    }

    /**
     * Throws NumberFormatException for text that is not a number.
     */
    public static double parseDouble(String s) {
        return Double.parseDouble(trim(s));
    }

    public static int parseInt(String s) {
        return Integer.parseInt(trim(s));
    }

    public static long parseLong(String s) {
        return Long.parseLong(trim(s));
    }

    private static String trim(String s) {
        if (s == null) {
            throw new NumberFormatException("No value");
        }
        return s.trim();
    }
}
