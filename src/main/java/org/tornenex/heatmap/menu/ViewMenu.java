/*
 * Builds the View menu for a heat map panel from its editor kit's actions and the HeatMapConfig
 * flags, and creates the legend, dendrogram-flip and history items itself. The view-options,
 * zoom-in and zoom-out items are always added; the rest depend on flags or on whether the panel
 * has row or column dendrograms. Actions created here are kept in fields and exposed through
 * getters, and an action whose condition was false stays null. The nested history item formats the
 * model's list of algorithm runs as HTML and shows it in a reusable dialog.
 */
package org.tornenex.heatmap.menu;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import org.tornenex.gui.CategoryChooser;
import org.tornenex.gui.PositionedDialog;
import org.tornenex.gui.UIUtil;
import org.tornenex.gui.parameters.AlgorithmRun;
import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMapModel;
import org.tornenex.heatmap.HeatMapPanel;
import org.tornenex.heatmap.view.DetailViewAction;
import org.tornenex.table.DatasetTableViewerAction;

/**
 * Viewing options and data.
 */
public class ViewMenu extends JMenu {

    private AbstractAction legendAction;
    /**
     * Always created, even when the data-table item is hidden, so getTableViewer never returns
     * null.
     */
    private DatasetTableViewerAction tableViewer;
    private AbstractAction flipColumnDendrogramAction;
    private AbstractAction flipFeatureDendrogramAction;


    public ViewMenu(final HeatMapPanel heatMap, final HeatMapConfig options) {
        super(Application.getString("View.Menu"));
        add(heatMap.getHeatMapEditorKit().getViewOptionsAction());
        add(new JSeparator());
        tableViewer = new DatasetTableViewerAction(heatMap);
        if (options.showDataTableMenuItem) {
            add(tableViewer.createMenuItem());
            add(new JSeparator());
        }
        if (options.showBirdsEyeMenuItem) {
            add(heatMap.getHeatMapEditorKit().getBirdsEyeViewAction());
        }

        if (options.showDetailMenuItem) {
            add(new DetailViewAction(heatMap));
            add(new JSeparator());
        }

        add(heatMap.getHeatMapEditorKit().getZoomInAction());
        add(heatMap.getHeatMapEditorKit().getZoomOutAction());

        // The row-label and column-label toggles are grouped under the legend flag together with
        // the colour scheme legend item.
        if (options.showLegendMenuItem) {
            add(new JSeparator());
            add(heatMap.getHeatMapEditorKit().getViewRowLabelsAction());
            add(heatMap.getHeatMapEditorKit().getViewColumnLabelsAction());
            add(new JSeparator());
            final ShowColorSchemeLegendAction showColorSchemeLegendAction =
                    new ShowColorSchemeLegendAction(heatMap);
            // Wraps ShowColorSchemeLegendAction so the item gets the localized name while every
            // click shares one action instance, and therefore one reused dialog.
            legendAction = new AbstractAction(Application.getString("Color.Scheme.Legend.Menu.Item")) {
                public void actionPerformed(ActionEvent e) {
                    showColorSchemeLegendAction.actionPerformed(e);
                }};
            add(legendAction);
        }
        // A single separator precedes the flip items when at least one dendrogram exists; none is
        // added for a panel without dendrograms.
        if (heatMap.getRowDendrogram() != null ||
                heatMap.getColumnDendrogram() != null) {
            add(new JSeparator());
        }

        if (heatMap.getColumnDendrogram() != null) {
            flipColumnDendrogramAction = new AbstractAction
                    (Application.getString
                            ("Flip.Column.Dendrogram.Menu.Item")) {
                public void actionPerformed(ActionEvent e) {
                    heatMap.flipColumnDendrogram();
                }};
            add(flipColumnDendrogramAction);
        }

        if (heatMap.getRowDendrogram() != null) {
            flipFeatureDendrogramAction = new AbstractAction
                    (Application.getString
                            ("Flip.Feature.Dendrogram.Menu.Item")) {
                public void actionPerformed(ActionEvent e) {
                    heatMap.flipRowDendrogram();
                }};
            add(flipFeatureDendrogramAction);
        }

        if (options.showAnalysisTools) {
            add(new JSeparator());
            AnalysisHistoryMenuItem analysisHistoryMenuItem =
                    new AnalysisHistoryMenuItem(heatMap.getModel());
            add(analysisHistoryMenuItem);
        }
    }

    /**
     * Menu item that, on each click, rebuilds the text of one shared label from the model's
     * current analysis history and shows it in a dialog created on first use.
     */
    private static class AnalysisHistoryMenuItem extends JMenuItem {

        JDialog dialog;
        JLabel label = new JLabel();

        AnalysisHistoryMenuItem(final HeatMapModel model) {
            super("History");
            addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    List<AlgorithmRun> steps =
                            model.getAnalysisHistory();
                    // A null or empty history shows a message instead of the dialog.
                    if (steps == null ||
                            steps.size() == 0) {
                        UIUtil.showMessageDialog
                                (Application.getCurrentFrame(), "No analyses " +
                                        "run yet.");
                    } else {
                        // The html prefix makes JLabel render the text as HTML. Each run becomes
                        // an h2 heading with its algorithm name, followed by one name: value line
                        // per parameter in the map's key iteration order.
                        StringBuffer text = new StringBuffer();
                        text.append("<html><p>");
                        int size = steps.size();
                        for (int i = 0; i < size; i++) {
                            AlgorithmRun step =
                                    steps.get(i);
                            text.append("<h2>");
                            text.append(step.getAlgorithmName());
                            text.append("</h2>");
                            Map<String, Object>
                                    parameterValueMap =
                                    step.
                                            getParameterValueMap();
                            Iterator<String> it =
                                    parameterValueMap.keySet
                                            ().iterator();
                            while
                                    (it.hasNext()) {
                                String
                                        name =
                                        it.next();
                                Object
                                        value =
                                        parameterValueMap
                                                .get(name);
                                // Category chooser arrays are replaced by a fixed file name string
                                // rather than listed element by element.
                                if (value instanceof CategoryChooser[]) {
                                    value = "comparisons.xls";
                                } else if (value != null &&
                                        value.getClass().isArray()) {
                                    // Other arrays, primitive or object, are read reflectively and
                                    // joined as [a, b, c], with null elements written as [NULL];
                                    // for example, an int array {3, 7} becomes [3, 7] and an empty
                                    // array becomes [].
                                    int
                                            length =
                                            Array
                                                    .getLength(value);

                                    int lastItem = length - 1;
                                    StringBuffer
                                            sb =
                                            new StringBuffer("[");
                                    for (int arrayIdx = 0; arrayIdx < length;
                                         arrayIdx++) {
                                        Object
                                                obj =
                                                Array.get(value, arrayIdx);
                                        if (obj != null) {
                                            sb
                                                    .append(obj);

                                        } else {
                                            sb
                                                    .append("[NULL]");
                                        }
                                        // lastItem is length minus one, so the separator goes
                                        // between elements only; for length 2 it is added after
                                        // index 0 but not after index 1.
                                        if (arrayIdx < lastItem) {
                                            sb.append(", ");
                                        }
                                    }
                                    sb.append("]");
                                    value = sb.toString();
                                }
                                // Parameters whose value is null are left out of the listing.
                                if (value != null) {
                                    text.append(name + ": " + value);
                                    text.append
                                            ("<br>");
                                }
                            }
                        }
                        label.setText(text.toString());
                        // The dialog wraps the label in a scroll pane and is sized 400 by 400
                        // once; later clicks only update the label text and show the dialog again.
                        if (dialog == null) {
                            dialog = PositionedDialog.createInstance();
                            dialog.setTitle("History");
                            dialog.getContentPane().add
                                    (UIUtil.createScrollPane
                                            (label));
                            dialog.setSize(new Dimension(400, 400));
                        }
                        dialog.setVisible(true);
                    }
                }
            });
        }
    }

    /**
     * Null unless showLegendMenuItem was set.
     */
    public Action getLegendAction() {
        return legendAction;
    }

    public DatasetTableViewerAction getTableViewer() {
        return tableViewer;
    }

    /**
     * Null when the panel had no column dendrogram at construction; the same holds for the row
     * dendrogram getter below.
     */
    public AbstractAction getFlipColumnDendrogramAction() {
        return flipColumnDendrogramAction;
    }

    public AbstractAction getFlipFeatureDendrogramAction() {
        return flipFeatureDendrogramAction;
    }
}
