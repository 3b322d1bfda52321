package org.tornenex.matrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A class vector backed by an array of class numbers, one per sample. A sample with class number
 * -1 belongs to no class.
 */
public class DefaultClassVector implements ClassVector {

    private int[] assignments;
    private String[] classNames;
    private String description;

    /**
     * @param assignments the class number of each sample, or -1 for none
     * @param classNames the name of each class, indexed by class number
     */
    public DefaultClassVector(int[] assignments, String[] classNames) {
        this(assignments, classNames, String.join(" vs ", classNames));
    }

    private DefaultClassVector(int[] assignments, String[] classNames, String description) {
        this.assignments = assignments;
        this.classNames = classNames;
        this.description = description;
    }

    public String getClassName(int classNumber) {
        return classNames[classNumber];
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the indices of the samples in the given class, in sample order.
     */
    public int[] getIndices(int classNumber) {
        int[] indices = new int[assignments.length];
        int count = 0;
        for (int i = 0; i < assignments.length; i++) {
            if (assignments[i] == classNumber) {
                indices[count++] = i;
            }
        }
        return Arrays.copyOf(indices, count);
    }

    public int size() {
        return assignments.length;
    }

    /**
     * Returns one two-class vector for each pair of classes. Samples of other classes belong to
     * neither.
     */
    public DefaultClassVector[] getAllPairs() {
        List<DefaultClassVector> pairs = new ArrayList<DefaultClassVector>();
        for (int a = 0; a < classNames.length; a++) {
            for (int b = a + 1; b < classNames.length; b++) {
                int[] pair = new int[assignments.length];
                for (int i = 0; i < pair.length; i++) {
                    pair[i] = assignments[i] == a ? 0 : (assignments[i] == b ? 1 : -1);
                }
                pairs.add(new DefaultClassVector(pair, new String[]{classNames[a], classNames[b]}));
            }
        }
        return pairs.toArray(new DefaultClassVector[0]);
    }

    /**
     * Returns one two-class vector for each class: that class against all other samples that have
     * a class.
     */
    public DefaultClassVector[] getOneVersusAll() {
        DefaultClassVector[] result = new DefaultClassVector[classNames.length];
        for (int a = 0; a < classNames.length; a++) {
            int[] oneVersusAll = new int[assignments.length];
            for (int i = 0; i < oneVersusAll.length; i++) {
                oneVersusAll[i] = assignments[i] == -1 ? -1 : (assignments[i] == a ? 0 : 1);
            }
            result[a] = new DefaultClassVector(oneVersusAll, new String[]{classNames[a], "Not " + classNames[a]},
                    classNames[a] + " vs all");
        }
        return result;
    }
}
