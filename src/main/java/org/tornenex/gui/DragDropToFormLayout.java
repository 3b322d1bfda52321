package org.tornenex.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.util.List;

import javax.swing.JPanel;

/**
 * Lays components out on a grid in a FormLayout.
 */
public class DragDropToFormLayout {

    private DragDropToFormLayout() {
    }

    /**
     * Replaces the panel's content with the given components, row by row, the given number to a
     * row, in list order.
     */
    public static void layoutGrid(JPanel panel, List<? extends Component> components, int columns) {
        panel.removeAll();
        int rows = (components.size() + columns - 1) / columns;
        FormLayout layout = new FormLayout(UIUtil.createColumnStringForFormLayout(columns),
                UIUtil.createRowStringForFormLayout(Math.max(rows, 1)));
        panel.setLayout(layout);
        CellConstraints cc = new CellConstraints();
        for (int i = 0; i < components.size(); i++) {
            int row = i / columns;
            int column = i % columns;
            panel.add(components.get(i), cc.xy(2 * column + 1, 2 * row + 1));
        }
    }
}
