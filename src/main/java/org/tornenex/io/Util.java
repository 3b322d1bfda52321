package org.tornenex.io;

import java.util.ArrayList;
import java.util.List;

/**
 * Splitting of delimited text lines.
 */
public class Util {

    private Util() {
    }

    /**
     * Splits a comma-separated list. Tokens are trimmed; null gives an empty array.
     */
    public static String[] parseCsv(String s) {
        if (s == null) {
            return new String[0];
        }
        String[] tokens = split(s, ',');
        for (int i = 0; i < tokens.length; i++) {
            tokens[i] = tokens[i].trim();
        }
        return tokens;
    }

    /**
     * Splits one line at the delimiter. A field in double quotes may hold the delimiter, and two
     * double quotes inside it stand for one; the enclosing quotes are dropped. "a,\"b,c\"" gives
     * a and b,c.
     */
    public static String[] split(String line, char delimiter) {
        List<String> tokens = new ArrayList<String>();
        StringBuilder buf = new StringBuilder();
        boolean quoted = false;
        for (int i = 0, n = line.length(); i < n; i++) {
            char c = line.charAt(i);
            if (quoted) {
                if (c == '"') {
                    if (i + 1 < n && line.charAt(i + 1) == '"') {
                        buf.append('"');
                        i++;
                    } else {
                        quoted = false;
                    }
                } else {
                    buf.append(c);
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == delimiter) {
                tokens.add(buf.toString());
                buf.setLength(0);
            } else {
                buf.append(c);
            }
        }
        tokens.add(buf.toString());
        return tokens.toArray(new String[0]);
    }
}
