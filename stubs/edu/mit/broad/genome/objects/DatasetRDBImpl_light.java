// Stand-in for the dataset-backed ranked lists of a genomics library that no registry serves.
package edu.mit.broad.genome.objects;

import edu.mit.broad.genome.math.Order;
import edu.mit.broad.genome.math.SortMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One ranked list per column of a dataset, named as the column, that ranks the rows by their
 * values in that column.
 */
public class DatasetRDBImpl_light implements RankedListDb {

    private final String name;
    private final RankedList[] rankedLists;

    /**
     * @param skipMissing true leaves rows whose value is NaN out of that column's list
     */
    public DatasetRDBImpl_light(Dataset ds, final SortMode sortMode, final Order order, boolean skipMissing) {
        name = ds.getName();
        rankedLists = new RankedList[ds.getNumCol()];
        for (int j = 0; j < rankedLists.length; j++) {
            final double[] values = new double[ds.getNumRow()];
            List<Integer> rows = new ArrayList<Integer>();
            for (int i = 0; i < values.length; i++) {
                values[i] = ds.getElement(i, j);
                if (sortMode == SortMode.ABSOLUTE) {
                    values[i] = Math.abs(values[i]);
                }
                if (!skipMissing || !Double.isNaN(values[i])) {
                    rows.add(i);
                }
            }
            // a stable sort, so ties keep the dataset's row order
            Collections.sort(rows, new Comparator<Integer>() {
                public int compare(Integer a, Integer b) {
                    int c = Double.compare(values[a], values[b]);
                    return order == Order.DESCENDING ? -c : c;
                }
            });
            String[] names = new String[rows.size()];
            double[] scores = new double[rows.size()];
            for (int r = 0; r < names.length; r++) {
                names[r] = ds.getRowName(rows.get(r));
                scores[r] = values[rows.get(r)];
            }
            rankedLists[j] = new RankedList(ds.getColumnName(j), names, scores);
        }
    }

    public String getName() {
        return name;
    }

    public int getNumRankedLists() {
        return rankedLists.length;
    }

    public RankedList getRankedList(int index) {
        return rankedLists[index];
    }
}
