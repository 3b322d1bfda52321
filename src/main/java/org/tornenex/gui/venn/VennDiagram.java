/*
 * Assembles a Venn diagram view with a VennPanel on top and, below it in a vertical split pane, a
 * table listing the members of the currently selected set. A selection listener keeps the table in
 * step with the diagram. The constructor also builds the MenuBar and adds a color-scheme entry to
 * its Edit menu.
 */
package org.tornenex.gui.venn;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;

import org.tornenex.gui.ArrayTableModel;
import org.tornenex.gui.UIUtil;
import org.tornenex.matrix.FeatureSet;
import org.tornenex.menu.MenuBar;
import org.tornenex.table.JTable2;

@SuppressWarnings("serial")
public class VennDiagram extends JPanel {

    private MenuBar menuBar;
    private final VennPanel venn;
    /**
     * Backs the selection table; its column header names the selected set.
     */
    final ArrayTableModel<String> model;


    public VennDiagram(Container parent, FeatureSet a, FeatureSet b, FeatureSet c, int diameter, boolean showExitMenuItem) {
        super(new BorderLayout());
        venn = new VennPanel(a, b, c, diameter);
        model = new ArrayTableModel<String>();
        model.setColumnName("No selection");
        final JTable selectionTable = new JTable2(model);

        venn.addSetSelectionListener(new VennPanel.SetSelectionListener() {

            public void selectionChanged(final VennPanel.SetSelectionEvent e) {
                // A null set means nothing is selected, so the header falls back to "No selection"
                // and the model is given a null array.
                if (e.getSet() != null) {
                    model.setColumnName(e.getSet().toString());
                    model.setArray(e.getSet().toArray(new String[0]));
                } else {
                    model.setColumnName("No selection");
                    model.setArray(null);
                }
            }
        });


        menuBar = new MenuBar(selectionTable, venn, parent, true, showExitMenuItem);

        // The dialog's Color Scheme action goes after a separator at the end of the Edit menu.
        final EditColorDialog editColorDialog = new EditColorDialog(venn);
        menuBar.getEditMenu().add(new JSeparator());
        menuBar.getEditMenu().add(editColorDialog.getColorSchemeAction());


        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane.setTopComponent(UIUtil.createScrollPane(venn));
        splitPane.setBottomComponent(UIUtil.createScrollPane(selectionTable));

        // Puts the divider 50 pixels past the diagram's diameter; for example, a diameter of 300
        // puts it at 350, leaving room for the diagram above the table.
        splitPane.setDividerLocation(diameter + 50);
        add(splitPane, BorderLayout.CENTER);
    }

    public MenuBar getMenuBar() {
        return menuBar;
    }

    public VennPanel getVennPanel() {

        return venn;
    }


}
