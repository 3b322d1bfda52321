package org.tornenex.table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * Table of annotations: one row per key and, after the key column, one column per field. Values
 * are stored by field and key, so they follow their key whatever row it is shown in. Subclasses
 * give the keys in row order.
 *
 * @param <K> the type of the keys, such as the row names of a dataset
 */
public abstract class FieldToKeyToValueTableModel<K> extends AbstractTableModel {

    private List<String> fields = new ArrayList<String>();
    private Map<String, Class<?>> fieldToClass = new HashMap<String, Class<?>>();
    private Map<String, Map<K, Object>> fieldToKeyToValue = new HashMap<String, Map<K, Object>>();

    /**
     * @return the key shown in the given row
     */
    public abstract K getKey(int rowIndex);

    /**
     * Adds a field as the last column. Adding a field that is there already keeps its column and
     * values and only sets its class. Callers fire the structure change when they are done.
     */
    public void addField(String field, Class<?> c) {
        if (!fieldToClass.containsKey(field)) {
            fields.add(field);
            fieldToKeyToValue.put(field, new HashMap<K, Object>());
        }
        fieldToClass.put(field, c);
    }

    /**
     * Removes a field's column and its values. Callers fire the structure change when they are
     * done.
     */
    public void removeField(String field) {
        fields.remove(field);
        fieldToClass.remove(field);
        fieldToKeyToValue.remove(field);
    }

    /**
     * Sets the value of a field for a key. The field must have been added.
     */
    public void setValue(String field, K key, Object value) {
        fieldToKeyToValue.get(field).put(key, value);
    }

    public int getColumnCount() {
        return fields.size() + 1;
    }

    public String getColumnName(int columnIndex) {
        return columnIndex == 0 ? "Name" : fields.get(columnIndex - 1);
    }

    public Class<?> getColumnClass(int columnIndex) {
        return columnIndex == 0 ? String.class : fieldToClass.get(fields.get(columnIndex - 1));
    }

    /**
     * Column 0 holds the key, the other columns the fields' values for it (null where none is
     * set).
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        K key = getKey(rowIndex);
        if (columnIndex == 0) {
            return key;
        }
        return fieldToKeyToValue.get(fields.get(columnIndex - 1)).get(key);
    }
}
