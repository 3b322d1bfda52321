/*
 * Holds a Dataset together with the display state layered over it: optional row and column sort
 * orders, a list of row filters, and sets of masked row and column names. Sorting is applied
 * through DatasetUtil.sliceView, applyFilters records which rows of the sorted view pass every
 * filter, and the private getDataset stacks sorting, filtering and masking into one view. Sort,
 * filter-application and mask changes notify each HeatMapModelListener with an event id: 0 column
 * mask, 1 row mask, 2 column sort, 3 row sort, 4 filters applied. The row and column JTables must
 * be set before the selection-based getDataset or setChip with addToModel is used.
 */
package org.tornenex.heatmap;

import edu.mit.broad.vdb.chip.Chip;
import edu.mit.broad.vdb.meg.Gene;

import gnu.trove.TIntArrayList;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

import org.tornenex.category.CategoryColorModel;
import org.tornenex.category.CategoryModel;
import org.tornenex.gui.parameters.AlgorithmRun;
import org.tornenex.heatmap.menu.HeatMapConfig;
import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DatasetUtil;
import org.tornenex.matrix.MaskedDataset;
import org.tornenex.table.FieldToKeyToValueTableModel;

/**
 * This class plays the role of the traditional Model in a MVC
 * framework and encapsulates all of the data governing the display of the HeatMapPanel.
 * This includes the Dataset that holds the actual values for the heat map visualization,
 * together with the sort orders, row filters and row and column masks applied to it.
 */
public class HeatMapModel {
    private Dataset dataset;
    private HeatMapConfig heatMapConfig;
    /**
     * LinkedHashSet keeps names in insertion order and ignores duplicates, so masking a name twice
     * has no further effect.
     */
    private Set<String> maskedRowNames;
    private Set<String> maskedColumnNames;
    /**
     * Positions in the sorted view, not in the underlying dataset, that passed all filters; null
     * until applyFilters first runs, which getDataset treats as no filtering.
     */
    private TIntArrayList rowIndexes;
    private List<Filter> filters;

    private JTable columnTable;
    private JTable rowTable;
    private CategoryModel rowAnnotatorModel;
    private CategoryColorModel rowAnnotatorColorModel;
    private CategoryColorModel columnAnnotatorColorModel;
    private CategoryModel columnAnnotatorModel;
    private Chip chip;
    private List<AlgorithmRun> analysisHistoryList = new ArrayList<AlgorithmRun>();

    private EventListenerList listenerList = new EventListenerList();

    /**
     * Null when unset; when set, the length matches the dataset's column or row count, as the
     * setters enforce.
     */
    private int [] columnSortOrder;
    private int [] rowSortOrder;

    public void addToHistory(AlgorithmRun r) {
        analysisHistoryList.add(r);
    }

    public void addAllHistory(HeatMapModel model) {
        analysisHistoryList.addAll(model.analysisHistoryList);
    }

    public HeatMapModel(Dataset dataset, HeatMapConfig heatMapConfig) {
        this.dataset = dataset;
        maskedRowNames = new LinkedHashSet<String>();
        maskedColumnNames = new LinkedHashSet<String>();
        filters = new ArrayList<Filter>();
        this.heatMapConfig = heatMapConfig;
    }

    /**
     * Unlike setRowSortOrder, this does not rerun the filters, because the positions held in
     * rowIndexes are row positions and a column reorder leaves them in place.
     */
    public void setColumnSortOrder(int [] order) {
        if (order == null) {
            columnSortOrder = null;
        }
        else {
            if (order.length != dataset.getColumnCount()) {
                throw new IllegalArgumentException();
            }
            columnSortOrder = order;
        }
        fireHeatMapModelChanged(2);
    }

    public int[] getColumnSortOrder() {
        return columnSortOrder;
    }

    public int[] getRowSortOrder() {
        return rowSortOrder;
    }

    /**
     * Filters are rerun before notifying because rowIndexes holds positions in the previous sorted
     * view, which a new row order invalidates; listeners therefore receive event 4 and then event
     * 3.
     */
    public void setRowSortOrder(int [] order) {
        if (order == null) {
            rowSortOrder = null;
        }
        else {
            if (order.length != dataset.getRowCount()) {
                throw new IllegalArgumentException();
            }
            rowSortOrder = order;
        }
        applyFilters();
        fireHeatMapModelChanged(3);
    }

    /**
     * Duplicates are detected with equals. Neither adding nor removing a filter reruns the filters
     * or notifies listeners, so applyFilters must be called afterwards for the change to show.
     */
    public void addFilter(Filter filter) {
        if (!filters.contains(filter)) {
            filters.add(filter);
        }
    }

    public void removeFilter(Filter filter) {
        filters.remove(filter);
    }

    /**
     * Returns a copy of the Filters as an array.
     * Changing the returned array has no effect on the filters held by the model.
     * To remove a filter, @see removeFilter(Filter).
     */
    public Filter [] getFilters() {
        return filters.toArray(new Filter[0]);
    }

    /**
     * Rebuilds rowIndexes from scratch against the current sorted view. With no filters every row
     * is kept; with three rows and one filter rejecting row 1, rowIndexes becomes [0, 2].
     */
    public void applyFilters() {
        if (rowIndexes == null) {
            rowIndexes = new TIntArrayList();
        }
        rowIndexes.clear();
        Dataset sortedDataset = DatasetUtil.sliceView(dataset, rowSortOrder, columnSortOrder);
        int rows = sortedDataset.getRowCount();
        for (int i=0; i < rows; i++) {
            boolean accept = true;
            // Filters are checked in insertion order and the first rejection stops the loop, so
            // later filters are not consulted for that row.
            for (Filter filter : filters) {
                boolean result = filter.accept(this,sortedDataset,i);
                accept = accept && result;
                if (!accept) {
                    break;
                }
            }
            if (accept) {
                rowIndexes.add(i);
            }
        }
        fireHeatMapModelChanged(4);           
    }

    public void addHeatMapModelListener(HeatMapModelListener l) {
        listenerList.add(HeatMapModelListener.class, l);
    }
    /**
     * The following methods add feature names to and remove them from
     * the row and column masks, notifying listeners of each change.
     */
    public void addToColumnMask(String [] names) {
        // A null array throws NullPointerException; names already masked are ignored, yet the
        // event fires even when nothing changed.
        int length = names.length;
        for(int i=0;i < length; i++) {
            maskedColumnNames.add(names[i]);
        }
        fireHeatMapModelChanged(0);

    }

    public void addToRowMask(String [] names) {
        int length = names.length;
        for(int i=0;i < length; i++) {
            maskedRowNames.add(names[i]);
        }
        fireHeatMapModelChanged(1);
    }

    public Chip getChip() {
        return this.chip;
    }

    public CategoryColorModel getColumnAnnotatorColorModel(){return columnAnnotatorColorModel;}

    public CategoryModel getColumnAnnotatorModel(){return columnAnnotatorModel;}

    /**
     * These complete accessors ignore sorting, filtering and masking and reflect the dataset given
     * to the constructor.
     */
    public String[] getCompleteColumnNames(){return DatasetUtil.getColumnNames(dataset);}

    public Dataset getCompleteDataset(){return dataset;}

    public String[] getCompleteRowNames(){return DatasetUtil.getRowNames(dataset);}

    /**
     * Returns a view of the Dataset as it is displayed, optionally limited
     * to the rows and columns selected in the tables.
     */
    public Dataset getDataset(boolean includeSelectedRowsOnly, boolean includeSelectedColumnsOnly, boolean includeMaskedFeatures) {
        // Starts from the sorted, filtered view built by the private overload. Selected row names
        // are read from column 0 of the row table at each selected row, and selected column names
        // from row 0 of the column table at each selected column; with no selection, or when the
        // flag is false, null is passed to sliceView instead of a name array.
        Dataset dataset = getDataset(includeMaskedFeatures);
        String [] rowNames=null;
        String [] columnNames=null;
        if(includeSelectedRowsOnly) {
            int [] indices = rowTable.getSelectedRows();
            if (indices.length == 0) {
                rowNames = null;
            }
            else {
                rowNames = new String[indices.length];
            for(int i=0;i < indices.length; i++) {
                    rowNames[i] = (String)rowTable.getValueAt(indices[i],0);
                }
            }
        } else {
            rowNames = null;
        }

        if (includeSelectedColumnsOnly) {
            int [] indices = columnTable.getSelectedColumns();
            if (indices.length ==0){
                columnNames = null;
            }
            else {
                columnNames = new String[indices.length];
                for(int j=0;j < indices.length; j++) {
                    columnNames[j] = (String)columnTable.getValueAt(0,indices[j]);
                }
            }
        }else {
            columnNames = null;
        }

        return DatasetUtil.sliceView(
                dataset,
                (rowNames==null||rowNames.length == 0)?null:rowNames,
                (columnNames == null||columnNames.length==0)?null:columnNames,true);
    }

    public CategoryColorModel getRowAnnotatorColorModel(){return rowAnnotatorColorModel;}

    public CategoryModel getRowAnnotatorModel(){return rowAnnotatorModel;}

    /**
     * Names that are not masked are ignored; listeners are notified regardless.
     */
    public void removeFromColumnMask(String [] deletedMaskedColumnNames) {
        int length = deletedMaskedColumnNames.length;
        for(int i=0;i < length; i++) {
            maskedColumnNames.remove(deletedMaskedColumnNames[i]);
        }
        fireHeatMapModelChanged(0);
    }

    public void removeFromRowMask(String [] deletedMaskedRowNames) {
        int length = deletedMaskedRowNames.length;
        for(int i=0;i < length; i++) {
            maskedRowNames.remove(deletedMaskedRowNames[i]);
        }
        fireHeatMapModelChanged(1);
    }

    public void resetColumnMask() {
        maskedColumnNames.clear();
        fireHeatMapModelChanged(0);
    }
    public void resetRowMask() {
        maskedRowNames.clear();
        fireHeatMapModelChanged(1);
    }
    /**
     * The chip is always stored; the row table is only touched when addToModel is true. The row
     * table's model must be a FieldToKeyToValueTableModel, otherwise the cast throws
     * ClassCastException.
     */
    public void setChip(Chip chip,boolean addToModel) {
        this.chip = chip;
        if (!addToModel) {return;}
        final FieldToKeyToValueTableModel<String> fieldToKeyToValueTableModel =
                (FieldToKeyToValueTableModel) rowTable.getModel();
        final String symbolField = "Symbol";
        final String titleField = "Title";
        fieldToKeyToValueTableModel.addField(symbolField,String.class);
        fieldToKeyToValueTableModel.addField(titleField,String.class);
        // Symbol and Title values are keyed by probe name. Any exception ends the loop, is printed
        // and swallowed, leaving the values set so far in place.
        try {
            int rows = chip.getNumProbes();
            for(int i=0;i < rows;i++) {
                Gene gene = chip.getProbe(i).getGene();
                String key = chip.getProbeName(i);
                String symbol =gene.getSymbol();
                String title = gene.getTitle();
                fieldToKeyToValueTableModel.setValue(symbolField,key,symbol);
                fieldToKeyToValueTableModel.setValue(titleField,key,title);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        // The structure-change event is posted with invokeLater so that it runs on the Swing event
        // dispatch thread even when setChip is called from another thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fieldToKeyToValueTableModel.fireTableStructureChanged();
            }
        });
    }

    void setColumnAnnotatorColorModel(CategoryColorModel columnAnnotatorColorModel){
        this.columnAnnotatorColorModel = columnAnnotatorColorModel;
    }

    void setColumnAnnotatorModel(CategoryModel columnAnnotatorModel){
        this.columnAnnotatorModel = columnAnnotatorModel;
    }

    void setColumnTable(JTable columnTable) { this.columnTable = columnTable; }


    void setRowAnnotatorColorModel(CategoryColorModel rowAnnotatorColorModel){
        this.rowAnnotatorColorModel = rowAnnotatorColorModel;
    }

    void setRowAnnotatorModel(CategoryModel rowAnnotatorModel) {
        this.rowAnnotatorModel = rowAnnotatorModel;
    }

    void setRowTable(JTable rowTable) { this.rowTable = rowTable; }

    /**
     * EventListenerList stores alternating class and listener entries, so the loop steps by two
     * from the end and notifies listeners in reverse order of registration. Each listener runs
     * synchronously on the calling thread.
     */
    private void fireHeatMapModelChanged(int id) {
        Object[] listeners = listenerList.getListenerList();
        HeatMapModelEvent e = new HeatMapModelEvent(this,id);
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == HeatMapModelListener.class) {
                ((HeatMapModelListener) listeners[i + 1]).modelChanged(e);
            }
        }
    }

    /**
     * Applies the sort orders, then the filter result, then the masks. Masks are applied in one of
     * two ways: the view is wrapped in a MaskedDataset when masked features should stay visible,
     * or the masked names are removed from the view.
     */
    private Dataset getDataset(boolean includeMaskedFeatures) {
        Dataset sortedDataset = DatasetUtil.sliceView(dataset, rowSortOrder, columnSortOrder);

        // slice by the filtered row indexes only when the filters exclude some rows
        Dataset filteredDatasetWithMaskedFeatures = rowIndexes != null && rowIndexes.size() != sortedDataset.getRowCount() ?
            DatasetUtil.sliceView(sortedDataset, rowIndexes.toNativeArray(), null) : sortedDataset;

        // An empty mask set is passed as null, so the MaskedDataset only receives the sets that
        // actually hold names.
        if (includeMaskedFeatures && (maskedRowNames.size() > 0 || maskedColumnNames.size() > 0)) {
            return new MaskedDataset(
                    filteredDatasetWithMaskedFeatures,
                    maskedRowNames.size() == 0 ? null : maskedRowNames,
                    maskedColumnNames.size() == 0 ? null : maskedColumnNames);
        } else if (maskedRowNames.size() == 0 && maskedColumnNames.size() == 0) {
            return filteredDatasetWithMaskedFeatures;
        } else {
            // Collects the view's names in display order and then drops the masked ones. With rows
            // a, b, c and mask {b}, the view is sliced by [a, c]. Masked names absent from the
            // view are no-ops.
            Set<String> includedRowNames = new LinkedHashSet<String>();
            int rows = filteredDatasetWithMaskedFeatures.getRowCount();
            for (int i=0; i < rows; i++) {
                String rowName = filteredDatasetWithMaskedFeatures.getRowName(i);
                includedRowNames.add(rowName);
            }
            for (String mask : maskedRowNames) {
                includedRowNames.remove(mask);
            }

            Set<String> includedColumnNames = new LinkedHashSet<String>();
            int columns = filteredDatasetWithMaskedFeatures.getColumnCount();
            for (int i=0; i < columns; i++) {
                String columnName = filteredDatasetWithMaskedFeatures.getColumnName(i);
                includedColumnNames.add(columnName);
            }
            for (String mask : maskedColumnNames) {
                includedColumnNames.remove(mask);
            }

            return DatasetUtil.sliceView(
                    filteredDatasetWithMaskedFeatures,
                    includedRowNames.toArray(new String[0]),
                    includedColumnNames.toArray(new String[0]));
        }
    }

    /**
     * @return Returns the columnTable.
     */
    public JTable getColumnTable() {
        return columnTable;
    }

    /**
     * @return Returns the rowTable.
     */
    public JTable getRowTable() {
        return rowTable;
    }

    public HeatMapConfig getHeatMapConfig() {
        return this.heatMapConfig;
    }

    /**
     * Returns the live list rather than a copy, so callers that modify it change this model's
     * history.
     */
    public List<AlgorithmRun> getAnalysisHistory() {
        return this.analysisHistoryList;
    }
}
