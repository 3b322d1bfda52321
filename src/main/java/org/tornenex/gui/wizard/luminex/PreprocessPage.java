/*
 * Reads a minimum bead count and a log2 choice, then at Finish merges the parsers stored in the
 * wizard settings into one dataset and passes it to a new HeatMap. allowFinish checks the count,
 * joins the parsers' batches into a title and hands parsers, count and checkbox state to
 * createDataset. createDataset makes two passes over the parsers: the first assigns analyte rows
 * and unique column names, the second fills a NaN-initialised matrix. Both passes must walk the
 * parsers in the same order.
 */
package org.tornenex.gui.wizard.luminex;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.tornenex.gui.UIUtil;
import org.tornenex.heatmap.HeatMap;
import org.tornenex.io.luminex.LuminexCsvParser;
import org.tornenex.math.adjust.Log2;
import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DefaultDataset;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

/**
 * Last page of the Luminex import: how the median values are preprocessed. At Finish the dataset,
 * one row per analyte and one column per location of each file, is opened in a heat map.
 */
public class PreprocessPage extends WizardPage {

    private JTextField minCountField = new JTextField("0", 6);
    private JCheckBox log2CheckBox = new JCheckBox("Log2 transform");

    public PreprocessPage() {
        setLayout(new FormLayout(UIUtil.createColumnStringForFormLayout(2),
                UIUtil.createRowStringForFormLayout(3)));
        CellConstraints cc = new CellConstraints();
        add(new JLabel("Minimum Bead Count"), cc.xy(1, 1));
        add(minCountField, cc.xy(3, 1));
        add(log2CheckBox, cc.xy(1, 3));
    }

    public static final String getDescription() {
        return "Preprocess";
    }

    public WizardPanelNavResult allowFinish(String stepName, Map settings, Wizard wizard) {
        // Clears a message left by an earlier failed attempt before checking again.
        setProblem(null);
        int minCount;
        try {
            // Empty text or "2.5" fails here and keeps the user on the page; the default 0 masks
            // nothing unless a count is negative.
            minCount = Integer.parseInt(minCountField.getText().trim());
        } catch (NumberFormatException e) {
            setProblem("Please enter a whole number as minimum bead count");
            return WizardPanelNavResult.REMAIN_ON_PAGE;
        }
        LuminexCsvParser[] parsers = (LuminexCsvParser[]) settings.get(ImportLuminexCsvFilesWizard.LUMINEX_CSV_PARSER);
        // Batches "B1" and "B2" give the title "B1, B2".
        StringBuilder title = new StringBuilder();
        for (LuminexCsvParser parser : parsers) {
            if (title.length() > 0) {
                title.append(", ");
            }
            title.append(parser.getBatch());
        }
        new HeatMap(createDataset(parsers, minCount, log2CheckBox.isSelected()), title.toString());
        return WizardPanelNavResult.PROCEED;
    }

    /**
     * The median values of all files side by side: rows are the analytes of any file (missing
     * where a file lacks one), columns the locations of each file in turn. A location whose name
     * was taken already gets "-2", "-3", ... appended. Medians measured on fewer than minCount beads
     * are missing.
     */
    static Dataset createDataset(LuminexCsvParser[] parsers, int minCount, boolean log2) {
        Map<String, Integer> analyteToRow = new LinkedHashMap<String, Integer>();
        List<String> columnNames = new ArrayList<String>();
        Set<String> taken = new HashSet<String>();
        for (LuminexCsvParser parser : parsers) {
            for (String analyte : parser.getAnalytes()) {
                // An analyte's row is fixed when it is first seen; the map's size at that moment
                // is the next free index.
                if (!analyteToRow.containsKey(analyte)) {
                    analyteToRow.put(analyte, analyteToRow.size());
                }
            }
            for (String location : parser.getLocations()) {
                String name = location;
                // taken.add is false while the name is in use, so k climbs until a free one is
                // found: location A1 in three files gives A1, A1-2 and A1-3.
                for (int k = 2; !taken.add(name); k++) {
                    name = location + "-" + k;
                }
                columnNames.add(name);
            }
        }

        double[][] data = new double[analyteToRow.size()][columnNames.size()];
        // Cells for analytes a file lacks stay NaN, i.e. missing.
        for (double[] row : data) {
            Arrays.fill(row, Double.NaN);
        }
        int column = 0;
        for (LuminexCsvParser parser : parsers) {
            String[] analytes = parser.getAnalytes();
            double[][] medians = parser.getValues("Median");
            double[][] counts = parser.getValues("Count");
            // column is not reset per parser and steps once per median row, so each parser's
            // median rows must match its locations for data to line up with columnNames.
            for (int i = 0; i < medians.length; i++, column++) {
                for (int j = 0; j < analytes.length; j++) {
                    double value = medians[i][j];
                    // Without a Count table no value is masked.
                    if (counts != null && counts[i][j] < minCount) {
                        value = Double.NaN;
                    }
                    // Maps the file's own analyte order onto the shared row.
                    data[analyteToRow.get(analytes[j])][column] = log2 ? Log2.log2(value) : value;
                }
            }
        }
        // A LinkedHashMap's keys iterate in insertion order, so row names match the assigned
        // indexes.
        return new DefaultDataset(data, analyteToRow.keySet().toArray(new String[0]),
                columnNames.toArray(new String[0]));
    }
}
