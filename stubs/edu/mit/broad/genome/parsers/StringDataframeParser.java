// Stand-in for the text table writer of a genomics library that no registry serves.
package edu.mit.broad.genome.parsers;

import edu.mit.broad.genome.objects.StringDataframe;

import java.io.File;
import java.io.PrintWriter;

/**
 * Writes a StringDataframe as tab-delimited text: a header line of "NAME" and the column names,
 * then one line per row, its name first.
 */
public class StringDataframeParser implements Parser {

    public void export(Object pob, File file) throws Exception {
        StringDataframe sdf = (StringDataframe) pob;
        PrintWriter pw = new PrintWriter(file, "UTF-8");
        try {
            pw.print("NAME");
            for (int j = 0; j < sdf.getNumCol(); j++) {
                pw.print("\t" + sdf.getColumnName(j));
            }
            pw.println();
            for (int i = 0; i < sdf.getNumRow(); i++) {
                pw.print(sdf.getRowName(i));
                for (int j = 0; j < sdf.getNumCol(); j++) {
                    pw.print("\t" + sdf.getElement(i, j));
                }
                pw.println();
            }
        } finally {
            pw.close();
        }
    }
}
