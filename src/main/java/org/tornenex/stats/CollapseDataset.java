package org.tornenex.stats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DatasetUtil;
import org.tornenex.matrix.DefaultDataset;
import org.tornenex.menu.wizard.CollapseDatasetWizard;

/**
 * Collapses the rows (probes) of a dataset to one row per gene symbol. In each column the new row
 * holds the maximum, or the median, of the values of the symbol's probes; missing values (NaN)
 * are skipped. Rows without a symbol are left out.
 */
public class CollapseDataset {

    public enum CollapseMethodOption {
        MAX, MEDIAN
    }

    private Dataset dataset;
    private CollapseMethodOption collapseMethod = CollapseMethodOption.MAX;

    public CollapseDataset(Dataset dataset) {
        this.dataset = dataset;
    }

    public void setCollapseMethod(CollapseMethodOption collapseMethod) {
        this.collapseMethod = collapseMethod;
    }

    /**
     * @param geneSymbols             the symbol of each dataset row; null, "" or "---" for none
     * @param geneSymbolToDescription the description of each symbol, stored as the new rows'
     *                                "description"
     * @throws IllegalArgumentException when no row has a symbol
     */
    public CollapseDatasetResult execute(String[] geneSymbols, Map<String, String> geneSymbolToDescription) {
        Map<String, List<Integer>> symbolToRows = new LinkedHashMap<String, List<Integer>>();
        for (int i = 0; i < geneSymbols.length; i++) {
            if (CollapseDatasetWizard.isGeneSymbolEmpty(geneSymbols[i])) {
                continue;
            }
            List<Integer> rows = symbolToRows.get(geneSymbols[i]);
            if (rows == null) {
                rows = new ArrayList<Integer>();
                symbolToRows.put(geneSymbols[i], rows);
            }
            rows.add(i);
        }
        if (symbolToRows.isEmpty()) {
            throw new IllegalArgumentException("No row has a gene symbol.");
        }

        int columns = dataset.getColumnCount();
        String[] symbols = symbolToRows.keySet().toArray(new String[0]);
        double[][] data = new double[symbols.length][columns];
        DefaultTableModel tableModel = new DefaultTableModel(new Object[]{"Symbol", "Probe Sets"}, 0);
        for (int i = 0; i < symbols.length; i++) {
            List<Integer> rows = symbolToRows.get(symbols[i]);
            double[] values = new double[rows.size()];
            for (int j = 0; j < columns; j++) {
                int n = 0;
                for (int row : rows) {
                    double d = dataset.getValue(row, j);
                    if (!Double.isNaN(d)) {
                        values[n++] = d;
                    }
                }
                data[i][j] = collapse(values, n);
            }
            StringBuilder probes = new StringBuilder();
            for (int row : rows) {
                if (probes.length() > 0) {
                    probes.append(", ");
                }
                probes.append(dataset.getRowName(row));
            }
            tableModel.addRow(new Object[]{symbols[i], probes.toString()});
        }

        DefaultDataset collapsed = new DefaultDataset(data, symbols, DatasetUtil.getColumnNames(dataset));
        if (geneSymbolToDescription != null) {
            for (int i = 0; i < symbols.length; i++) {
                String description = geneSymbolToDescription.get(symbols[i]);
                if (description != null) {
                    collapsed.setRowMetadata(i, "description", description);
                }
            }
        }
        return new CollapseDatasetResult(collapsed, tableModel);
    }

    /**
     * The maximum or median of the first n values, NaN when n is 0.
     */
    private double collapse(double[] values, int n) {
        if (n == 0) {
            return Double.NaN;
        }
        double[] v = Arrays.copyOf(values, n);
        Arrays.sort(v);
        if (collapseMethod == CollapseMethodOption.MAX) {
            return v[n - 1];
        }
        return n % 2 == 1 ? v[n / 2] : (v[n / 2 - 1] + v[n / 2]) / 2;
    }

    /**
     * The collapsed dataset and a table of each symbol's probes.
     */
    public static class CollapseDatasetResult {

        private Dataset dataset;
        private TableModel tableModel;

        public CollapseDatasetResult(Dataset dataset, TableModel tableModel) {
            this.dataset = dataset;
            this.tableModel = tableModel;
        }

        public Dataset getDataset() {
            return dataset;
        }

        /**
         * Columns "Symbol" and "Probe Sets" (the symbol's probes, comma-separated).
         */
        public TableModel getTableModel() {
            return tableModel;
        }
    }
}
