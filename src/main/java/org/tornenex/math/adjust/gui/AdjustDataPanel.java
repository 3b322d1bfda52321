/*
 * Builds a Swing form of data-adjustment options for a heat map and applies the chosen ones to the
 * model's dataset. A caller sets the include flags and calls updateUserSelections, which reads the
 * widgets into ordered lists of row and column functions, two normalization flags and a map naming
 * each chosen step. execute then takes the model's dataset and runs each row function over every
 * row. It then runs each column function over every column of the resulting array, followed by the
 * quantile and rank steps, and returns a dataset view backed by that array. A help panel
 * describing each option is built here but is only exposed through getHelpPanel.
 */
package org.tornenex.math.adjust.gui;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.tornenex.clustering.hierarchical.algorithm.metrics.Spearman;
import org.tornenex.heatmap.HeatMapModel;
import org.tornenex.io.IOUtil;
import org.tornenex.math.adjust.AdjustDataFunction;
import org.tornenex.math.adjust.Ceiling;
import org.tornenex.math.adjust.Floor;
import org.tornenex.math.adjust.InverseLog2;
import org.tornenex.math.adjust.Log2;
import org.tornenex.math.adjust.MeanCenter;
import org.tornenex.math.adjust.MedianCenter;
import org.tornenex.math.adjust.Normalize;
import org.tornenex.math.adjust.RowScale;
import org.tornenex.math.stat.function.Median;
import org.tornenex.matrix.ColumnArrayDoubleList;
import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DatasetAdapter;
import org.tornenex.matrix.RowArrayDoubleList;
import org.tornenex.stats.QuantileNorm;

public class AdjustDataPanel extends JPanel {

    /**
     * Both log boxes are plain check boxes, so both can be ticked. updateUserSelections tests
     * logBtn first, so in that case only Log2 is applied.
     */
    private JCheckBox logBtn;
    private JCheckBox inverseLogBtn;

    private JCheckBox ceilingCheckBox;
    private JTextField ceilingTextField;

    private JCheckBox floorCheckBox;
    private JTextField floorTextField;

    private CenterPanel centerRowsPanel;
    private CenterPanel centerColumnsPanel;
    private JCheckBox quantileNormalizationCheckBox;
    /**
     * Copied from the check box by updateUserSelections; execute reads only this copy, not the
     * widget.
     */
    private boolean performQuantileNormalization = false;
    /**
     * Rebuilt on each updateUserSelections call and applied by execute in list order. It stays
     * null until the first call, so execute must not run before then.
     */
    private ArrayList<AdjustDataFunction> adjustRowFunctions;
    private ArrayList<AdjustDataFunction> adjustColumnFunctions;
    private JPanel helpPanel;
    private HeatMapModel model;
    private boolean includeSelectedColumnsOnly;
    private boolean includeSelectedRowsOnly;
    private boolean includeMaskedFeatures;
    private JCheckBox columnRankNormalizeCheckBox;
    private JCheckBox scaleRowsCheckBox;
    private boolean performColumnRankNormalization = false;
    /**
     * Label-to-value record of the chosen steps, returned by getParameterValueMap. It is null
     * before the first updateUserSelections call.
     */
    private HashMap<String,Object> parameterValueMap;

    public AdjustDataPanel(HeatMapModel model) {

        this.model = model;
        CellConstraints cc = new CellConstraints();

        JPanel thresholdPanel = createThresholdPanel();
        JPanel logTransformPanel = createLogTransformPanel();

        centerRowsPanel = new CenterPanel(true);
        centerColumnsPanel = new CenterPanel(false);

        // Grid row 5 holds the row and column center panels side by side. Rows 9, 11 and 13 hold
        // the three normalization boxes, while the growing row 7 receives no component.
        setLayout(new FormLayout("left:pref, pref", "pref, 8dlu, pref, 8dlu, pref, 8dlu, pref:g, 8dlu, pref, 8dlu, pref, 8dlu, pref"));

        add(thresholdPanel, cc.xyw(1, 1, 2, CellConstraints.LEFT, CellConstraints.FILL));

        add(logTransformPanel, cc.xyw(1, 3, 2, CellConstraints.LEFT, CellConstraints.FILL));

        add(centerRowsPanel, cc.xy(1, 5));
        add(centerColumnsPanel, cc.xy(2, 5));

        quantileNormalizationCheckBox = new JCheckBox("Quantile Normalization", false);
        add(quantileNormalizationCheckBox, cc.xyw(1, 9, 2, CellConstraints.LEFT, CellConstraints.FILL));

        columnRankNormalizeCheckBox = new JCheckBox("Rank Normalization", false);
        add(columnRankNormalizeCheckBox, cc.xyw(1, 11, 2, CellConstraints.LEFT, CellConstraints.FILL));

        scaleRowsCheckBox = new JCheckBox("Scale Rows", false);
        add(scaleRowsCheckBox, cc.xyw(1, 13, 2, CellConstraints.LEFT, CellConstraints.FILL));

        // The help panel is kept in a field but not added to this panel; callers place it
        // themselves via getHelpPanel.
        helpPanel = createHelpPanel();
    }

    public void updateUserSelections() {

        // The map and both lists are replaced on every call rather than cleared. If an exception
        // is thrown midway, the map and row list hold only the steps added before it.
        parameterValueMap = new HashMap<String, Object>();

        adjustRowFunctions = new ArrayList<AdjustDataFunction>();

        if (ceilingCheckBox.isSelected()) {

            String text = ceilingTextField.getText().trim();
            // Text is read only when the box is ticked, so an empty or disabled field is harmless
            // otherwise. Blank input is rejected here before parsing.
            if (text.equals("")) {
                throw new IllegalArgumentException("Please enter a value for the ceiling.");
            }

            try {
                // A NumberFormatException from parsing is turned into an IllegalArgumentException
                // with a user-facing message. Callers can then catch that one exception type for
                // every input error.
                double ceiling = IOUtil.parseDouble(text);

                Ceiling c = new Ceiling();
                c.setCeiling(ceiling);
                parameterValueMap.put("Ceiling", ceiling);
                adjustRowFunctions.add(c);
            } catch (NumberFormatException nfe) {
                throw new IllegalArgumentException("Ceiling is not a number.");
            }

        }

        // Floor is added after ceiling. With ceiling 10 and floor 0, a value of 12 becomes 10 and
        // a value of -3 becomes 0.
        if (floorCheckBox.isSelected()) {
            String text = floorTextField.getText().trim();
            if (text.equals("")) {
                throw new IllegalArgumentException("Please enter a value for the floor.");
            }

            try {
                double floor = IOUtil.parseDouble(text);

                parameterValueMap.put("Floor", floor);
                Floor c = new Floor();
                c.setFloor(floor);
                adjustRowFunctions.add(c);
            } catch (NumberFormatException nfe) {
                throw new IllegalArgumentException("Floor is not a number.");
            }



        }

        // Scaling comes before the log, so that a log then gives ratios to the row median.
        if (scaleRowsCheckBox.isSelected()) {
            parameterValueMap.put("Scale Rows", "Yes");
            // Following the help text, rows are divided by their median. For example, the row [2,
            // 4, 8] with median 4 becomes [0.5, 1, 2], and a later Log2 turns it into [-1, 0, 1].
            adjustRowFunctions.add(new RowScale(new Median()));
        }

        if (logBtn.isSelected()) {
            parameterValueMap.put("Log2", "Yes");
            adjustRowFunctions.add(new Log2());
        } else if (inverseLogBtn.isSelected()) {
            parameterValueMap.put("Inverse Log2", "Yes");
            adjustRowFunctions.add(new InverseLog2());
        }


        // Centering comes after the log and before normalizing. Mean and median centering are
        // exclusive here because CenterPanel's radio buttons share one group.
        if (centerRowsPanel.isMeanCenter()) {
            parameterValueMap.put("Mean Center Rows", "Yes");
            adjustRowFunctions.add(new MeanCenter());
        }
        else if (centerRowsPanel.isMedianCenter()) {
            parameterValueMap.put("Median Center Rows", "Yes");
            adjustRowFunctions.add(new MedianCenter());
        }
        if (centerRowsPanel.isNormalize()) {
            parameterValueMap.put("Normalize Rows", "Yes");
            adjustRowFunctions.add(new Normalize());
        }

        // Column functions see the data only after every row function has run, because execute
        // builds the column view from the row-adjusted array.
        adjustColumnFunctions = new ArrayList<AdjustDataFunction>();

        if (centerColumnsPanel.isMeanCenter()) {
            parameterValueMap.put("Mean Center Columns", "Yes");
            adjustColumnFunctions.add(new MeanCenter());
        }
        else if (centerColumnsPanel.isMedianCenter()) {
            parameterValueMap.put("Median Center Columns", "Yes");
            adjustColumnFunctions.add(new MedianCenter());
        }
        if (centerColumnsPanel.isNormalize()) {
            parameterValueMap.put("Normalize Columns", "Yes");
            adjustColumnFunctions.add(new Normalize());
        }

        // These two steps are not function objects. They are stored as flags and run by execute on
        // the whole array after all column functions.
        performQuantileNormalization = quantileNormalizationCheckBox.isSelected();
        if (performQuantileNormalization) {
            parameterValueMap.put("Quantile Normalization", "Yes");
        }

        performColumnRankNormalization = columnRankNormalizeCheckBox.isSelected();
        if (performColumnRankNormalization) {
            parameterValueMap.put("Column Rank Normalization", "Yes");
        }

    }

    public Dataset execute() {

        // The three include flags default to false and must be set before this call to change
        // which rows, columns or masked features the dataset holds.
        Dataset dataset = model.getDataset(includeSelectedRowsOnly, includeSelectedColumnsOnly, includeMaskedFeatures);

        RowArrayDoubleList rowList = new RowArrayDoubleList(dataset);
        // The outer loop is over functions, so each function finishes on every row before the next
        // one starts. Floor, for example, sees every row already capped by ceiling.
        for (AdjustDataFunction adj : adjustRowFunctions) {
            int rows = dataset.getRowCount();

            for (int i = 0; i < rows; i++) {
                rowList.setRowIndex(i);
                adj.adjust(rowList);
            }
        }

        // The column view wraps the array produced by the row pass, so the column functions work
        // on the row-adjusted values.
        ColumnArrayDoubleList columnList = new ColumnArrayDoubleList(rowList.getArray());
        for (AdjustDataFunction adj : adjustColumnFunctions) {
            int cols = dataset.getColumnCount();

            for (int i = 0; i < cols; i++) {
                columnList.setColumnIndex(i);
                adj.adjust(columnList);
            }
        }

        final double[][] array = columnList.getArray();

        // Any return value of qnorm or columnRankNormalize is ignored. Only what they leave in
        // array reaches the result, and quantile normalization runs before rank normalization.
        if (performQuantileNormalization) {
            QuantileNorm.qnorm(array);
        }

        if (performColumnRankNormalization) {
            Spearman.columnRankNormalize(array);
        }

        // Only getValue is overridden here. Values come from the adjusted array, and everything
        // else comes from the dataset the adapter wraps.
        return new DatasetAdapter(dataset) {
            @Override
            public double getValue(int row, int column) {
                return array[row][column];
            }
        };
    }

    private JPanel createLogTransformPanel() {


        CellConstraints cc = new CellConstraints();

        JPanel logTransformPanel = new JPanel(new FormLayout("left:pref, pref", "pref"));

        logBtn = new JCheckBox("Log2");
        logTransformPanel.add(logBtn, cc.xy(1, 1));

        inverseLogBtn = new JCheckBox("Inverse Log2");
        logTransformPanel.add(inverseLogBtn, cc.xy(2, 1));

        return logTransformPanel;

    }

    private JPanel createHelpPanel() {

        // The first 14px column serves as an indent. Each label sits on a pref row, with a 2dlu
        // gap row between labels.
        PanelBuilder builder = new PanelBuilder(new FormLayout("14px, pref", "pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu," +
                "pref, 2dlu,pref, 2dlu,pref, 2dlu,pref, 2dlu,pref, 2dlu,pref, 2dlu,pref, 2dlu")) {
            @Override
            protected int getLeadingColumn() {
                return 2;
            }
        };
        // The builder starts in column 1; this first move puts the opening label in column 2 like
        // the rest.
        builder.nextColumn();
        builder.addLabel("Ceiling - Sets all values greater than the ceiling to the ceiling.");
        // nextLine(2) skips the gap row so that the next label lands on the following pref row.
        builder.nextLine(2);
        builder.addLabel("Floor - Sets all values less than the floor to the floor.");
        builder.nextLine(2);
        builder.addLabel("Log - Replaces all data values x by log2 (x).");
        builder.nextLine(2);
        builder.addLabel("Inverse Log - Replaces all data values x by the inverse log2 (x).");
        builder.nextLine(2);
        builder.addLabel("Center Rows - Subtracts the row-wise mean/median from the values in each row of data, so that the mean/median value of each row is 0.");
        builder.nextLine(2);
        builder.addLabel("Normalize Rows - Divides the row-wise standard deviation from the values in each row of data, so that the standard deviation of each row is 1.");
        builder.nextLine(2);
        builder.addLabel("Center Columns - Subtracts the column-wise mean/median from the values in each column of data, so that the mean/median value of each column is 0.");
        builder.nextLine(2);
        builder.addLabel("Normalize Columns - Divides the column-wise standard deviation from the values in each column of data, so that the standard deviation of each column is 1.");

        builder.nextLine(2);
        builder.addLabel("Quantile Normalization - Performs quantile normalization. Assumes that the distribution of gene abundances is nearly the same in all samples.");

        builder.nextLine(2);
        builder.addLabel("Rank Normalization - Replaces each value by its column rank.");

        builder.nextLine(2);
        builder.addLabel("Scale Rows - Divides the values in each row of data by the row-wise median, so that the median value of each row is 1.");

        return builder.getPanel();
    }

    private JPanel createThresholdPanel() {


        CellConstraints cc = new CellConstraints();

        // Columns are check box, 5dlu gap, text field. Rows are ceiling, 2dlu gap, floor.
        JPanel thresholdPanel = new JPanel(new FormLayout("pref, 5dlu, pref",
                "pref, 2dlu, pref"));


        ceilingCheckBox = new JCheckBox("Ceiling");
        thresholdPanel.add(ceilingCheckBox, cc.xy(1, 1));
        ceilingTextField = new JTextField(10);
        thresholdPanel.add(ceilingTextField, cc.xy(3, 1));

        // The field starts disabled and is enabled only while its check box is ticked. It is
        // toggled by the listener below.
        ceilingTextField.setEnabled(false);

        ceilingCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ceilingTextField.setEnabled(ceilingCheckBox.isSelected());
            }
        });

        floorCheckBox = new JCheckBox("Floor");
        thresholdPanel.add(floorCheckBox, cc.xy(1, 3));
        floorTextField = new JTextField(10);
        thresholdPanel.add(floorTextField, cc.xy(3, 3));

        floorTextField.setEnabled(false);
        floorCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                floorTextField.setEnabled(floorCheckBox.isSelected());
            }
        });

        return thresholdPanel;
    }

    /**
     * Holds one center-and-normalize group; the row flag only changes the labels. Normalize is
     * independent of the center box, so it can be chosen without centering.
     */
    private static class CenterPanel extends JPanel {

        private JCheckBox centerCheckBox;
        private JRadioButton meanBtn;
        private JRadioButton medianBtn;
        private JCheckBox normalizeCheckBox;

        private CenterPanel(boolean row) {
            CellConstraints cc = new CellConstraints();

            setLayout(new FormLayout("pref", "pref, 2dlu, pref, 2dlu, pref, 2dlu, pref"));
            centerCheckBox = new JCheckBox("Center " + (row ? "Rows" : "Columns"));
            add(centerCheckBox, cc.xy(1, 1));

            ButtonGroup bg = new ButtonGroup();

            // A 14-pixel left inset indents the two radio buttons under the center box. It is
            // reset to zero before the normalize box is added.
            cc.insets = new Insets(0, 14, 0, 0);
            meanBtn = new JRadioButton("Mean");
            // Mean is preselected and both buttons start disabled, so ticking the center box alone
            // means mean centering.
            meanBtn.setSelected(true);
            add(meanBtn, cc.xy(1, 3));
            bg.add(meanBtn);
            meanBtn.setEnabled(false);

            medianBtn = new JRadioButton("Median");
            add(medianBtn, cc.xy(1, 5));
            bg.add(medianBtn);
            medianBtn.setEnabled(false);

            centerCheckBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    medianBtn.setEnabled(centerCheckBox.isSelected());
                    meanBtn.setEnabled(centerCheckBox.isSelected());
                }
            });

            cc.insets = new Insets(0, 0, 0, 0);
            normalizeCheckBox = new JCheckBox("Normalize " + (row ? "Rows" : "Columns"));
            add(normalizeCheckBox, cc.xy(1, 7));
        }

        public boolean isMeanCenter() {
            // The center box must be ticked. A selected radio button alone counts for nothing,
            // since Mean is always preselected.
            return centerCheckBox.isSelected() && meanBtn.isSelected();
        }

        public boolean isMedianCenter() {
            return centerCheckBox.isSelected() && medianBtn.isSelected();
        }

        public boolean isNormalize() {
            return normalizeCheckBox.isSelected();
        }
    }

    public JPanel getHelpPanel() {
        return helpPanel;
    }

    public void setIncludeSelectedColumnsOnly(boolean includeSelectedColumnsOnly) {
        this.includeSelectedColumnsOnly = includeSelectedColumnsOnly;
    }

    public void setIncludeSelectedRowsOnly(boolean includeSelectedRowsOnly) {
        this.includeSelectedRowsOnly = includeSelectedRowsOnly;
    }

    public void setIncludeMaskedFeatures(boolean includeMaskedFeatures) {
        this.includeMaskedFeatures = includeMaskedFeatures;
    }

    public Map<String,Object> getParameterValueMap() {
        return parameterValueMap;
    }
}
