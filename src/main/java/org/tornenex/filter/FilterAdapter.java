package org.tornenex.filter;

import java.util.ArrayList;

import org.jdesktop.swingx.decorator.Filter;

/**
 * A table filter that keeps the rows whose value in one column passes a comparison, such as
 * "> 2" or "contains abc". Numbers are compared as numbers, anything else as text ignoring case.
 * Until a condition is set every row passes.
 */
public class FilterAdapter extends Filter {

    public static final String[] OPERATORS = {">", ">=", "<", "<=", "=", "contains"};

    private ArrayList<Integer> toPrevious;
    private String operator;
    private String value;

    /**
     * Sets the condition and filters the rows again.
     *
     * @param column   the model index of the column tested
     * @param operator one of OPERATORS
     * @param value    the value compared with
     */
    public void setCondition(int column, String operator, String value) {
        setColumnIndex(column);
        this.operator = operator;
        this.value = value;
        refresh();
    }

    boolean hasCondition() {
        return operator != null;
    }

    public boolean test(int row) {
        if (operator == null) {
            return true;
        }
        Object cell = getInputValue(row, getColumnIndex());
        if (cell == null) {
            return false;
        }
        if (operator.equals("contains")) {
            return cell.toString().toLowerCase().contains(value.toLowerCase());
        }
        int comparison;
        if (cell instanceof Number) {
            double number;
            try {
                number = Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return false;
            }
            double d = ((Number) cell).doubleValue();
            if (Double.isNaN(d)) {
                return false;
            }
            comparison = Double.compare(d, number);
        } else {
            comparison = cell.toString().compareToIgnoreCase(value);
        }
        if (operator.equals(">")) {
            return comparison > 0;
        } else if (operator.equals(">=")) {
            return comparison >= 0;
        } else if (operator.equals("<")) {
            return comparison < 0;
        } else if (operator.equals("<=")) {
            return comparison <= 0;
        }
        return comparison == 0;
    }

    public String toString() {
        return operator == null ? "" : getColumnName() + " " + operator + " " + value;
    }

    public int getSize() {
        return toPrevious.size();
    }

    protected void init() {
        toPrevious = new ArrayList<Integer>();
    }

    protected void reset() {
        toPrevious.clear();
        int inputSize = getInputSize();
        fromPrevious = new int[inputSize];
        for (int i = 0; i < inputSize; i++) {
            fromPrevious[i] = -1;
        }
    }

    protected void filter() {
        int inputSize = getInputSize();
        int current = 0;
        for (int i = 0; i < inputSize; i++) {
            if (test(i)) {
                toPrevious.add(i);
                fromPrevious[i] = current++;
            }
        }
    }

    protected int mapTowardModel(int row) {
        return toPrevious.get(row);
    }
}
