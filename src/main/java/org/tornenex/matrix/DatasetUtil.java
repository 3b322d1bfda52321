package org.tornenex.matrix;

import java.util.Arrays;

/**
 * Static helpers for datasets: names, copies and views. A view reads through to the dataset it
 * wraps, so later changes to that dataset show in the view.
 */
public class DatasetUtil {

    private DatasetUtil() {
    }

    /**
     * Copies the values of the dataset into the given rows-by-columns array.
     */
    public static void fill(Dataset dataset, double[][] data) {
        for (int i = 0, rows = dataset.getRowCount(); i < rows; i++) {
            for (int j = 0, columns = dataset.getColumnCount(); j < columns; j++) {
                data[i][j] = dataset.getValue(i, j);
            }
        }
    }

    public static String[] getColumnNames(Dataset dataset) {
        String[] names = new String[dataset.getColumnCount()];
        for (int j = 0; j < names.length; j++) {
            names[j] = dataset.getColumnName(j);
        }
        return names;
    }

    public static String[] getRowNames(Dataset dataset) {
        String[] names = new String[dataset.getRowCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = dataset.getRowName(i);
        }
        return names;
    }

    /**
     * Returns a view holding the given rows and columns, in the given order. A null array keeps
     * every row or column in its original order.
     */
    public static Dataset sliceView(Dataset dataset, int[] rowIndices, int[] columnIndices) {
        if (rowIndices == null && columnIndices == null) {
            return dataset;
        }
        return new SliceView(dataset, rowIndices, columnIndices);
    }

    /**
     * Returns a view holding the named rows and columns, in the given order. A null array keeps
     * every row or column. A name the dataset does not hold throws IllegalArgumentException.
     */
    public static Dataset sliceView(Dataset dataset, String[] rowNames, String[] columnNames) {
        return sliceView(dataset, rowNames, columnNames, false);
    }

    /**
     * Returns a view holding the named rows and columns, in the given order. A null array keeps
     * every row or column. With skipMissing, names the dataset does not hold (such as masked rows
     * that were left out) are skipped; otherwise they throw IllegalArgumentException.
     */
    public static Dataset sliceView(Dataset dataset, String[] rowNames, String[] columnNames, boolean skipMissing) {
        return sliceView(dataset, indices(dataset, rowNames, true, skipMissing),
                indices(dataset, columnNames, false, skipMissing));
    }

    private static int[] indices(Dataset dataset, String[] names, boolean rows, boolean skipMissing) {
        if (names == null) {
            return null;
        }
        int[] indices = new int[names.length];
        int count = 0;
        for (String name : names) {
            int index = rows ? dataset.getRowIndex(name) : dataset.getColumnIndex(name);
            if (index != -1) {
                indices[count++] = index;
            } else if (!skipMissing) {
                throw new IllegalArgumentException((rows ? "Row " : "Column ") + name + " not found");
            }
        }
        return Arrays.copyOf(indices, count);
    }

    /**
     * Returns a view in which rows become columns and columns become rows, with their names and
     * metadata.
     */
    public static Dataset transposeView(Dataset dataset) {
        return new DatasetAdapter(dataset) {

            public int getRowCount() {
                return dataset.getColumnCount();
            }

            public int getColumnCount() {
                return dataset.getRowCount();
            }

            public String getRowName(int rowIndex) {
                return dataset.getColumnName(rowIndex);
            }

            public String getColumnName(int columnIndex) {
                return dataset.getRowName(columnIndex);
            }

            public int getRowIndex(String rowName) {
                return dataset.getColumnIndex(rowName);
            }

            public int getColumnIndex(String columnName) {
                return dataset.getRowIndex(columnName);
            }

            public double getValue(int rowIndex, int columnIndex) {
                return dataset.getValue(columnIndex, rowIndex);
            }

            public double getValue(int rowIndex, int columnIndex, String seriesName) {
                return dataset.getValue(columnIndex, rowIndex, seriesName);
            }

            public Object getRowMetadata(int rowIndex, String name) {
                return dataset.getColumnMetadata(rowIndex, name);
            }

            public int getRowMetadataCount() {
                return dataset.getColumnMetadataCount();
            }

            public String getRowMetadataName(int series) {
                return dataset.getColumnMetadataName(series);
            }

            public Object getColumnMetadata(int columnIndex, String name) {
                return dataset.getRowMetadata(columnIndex, name);
            }

            public int getColumnMetadataCount() {
                return dataset.getRowMetadataCount();
            }

            public String getColumnMetadataName(int series) {
                return dataset.getRowMetadataName(series);
            }
        };
    }

    /**
     * A view on chosen rows and columns of a dataset; a null index array means all of them.
     */
    private static class SliceView extends DatasetAdapter {

        private int[] rowIndices;
        private int[] columnIndices;

        SliceView(Dataset dataset, int[] rowIndices, int[] columnIndices) {
            super(dataset);
            this.rowIndices = rowIndices;
            this.columnIndices = columnIndices;
        }

        private int row(int rowIndex) {
            return rowIndices == null ? rowIndex : rowIndices[rowIndex];
        }

        private int column(int columnIndex) {
            return columnIndices == null ? columnIndex : columnIndices[columnIndex];
        }

        private static int find(int[] indices, int index) {
            if (indices == null || index == -1) {
                return index;
            }
            for (int i = 0; i < indices.length; i++) {
                if (indices[i] == index) {
                    return i;
                }
            }
            return -1;
        }

        public int getRowCount() {
            return rowIndices == null ? dataset.getRowCount() : rowIndices.length;
        }

        public int getColumnCount() {
            return columnIndices == null ? dataset.getColumnCount() : columnIndices.length;
        }

        public String getRowName(int rowIndex) {
            return dataset.getRowName(row(rowIndex));
        }

        public String getColumnName(int columnIndex) {
            return dataset.getColumnName(column(columnIndex));
        }

        public int getRowIndex(String rowName) {
            return find(rowIndices, dataset.getRowIndex(rowName));
        }

        public int getColumnIndex(String columnName) {
            return find(columnIndices, dataset.getColumnIndex(columnName));
        }

        public double getValue(int rowIndex, int columnIndex) {
            return dataset.getValue(row(rowIndex), column(columnIndex));
        }

        public double getValue(int rowIndex, int columnIndex, String seriesName) {
            return dataset.getValue(row(rowIndex), column(columnIndex), seriesName);
        }

        public Object getRowMetadata(int rowIndex, String name) {
            return dataset.getRowMetadata(row(rowIndex), name);
        }

        public Object getColumnMetadata(int columnIndex, String name) {
            return dataset.getColumnMetadata(column(columnIndex), name);
        }
    }
}
