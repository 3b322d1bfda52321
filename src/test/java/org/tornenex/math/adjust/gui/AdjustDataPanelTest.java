/*
 * Drives the adjust-data panel as a user would and checks the adjusted dataset it returns. The
 * click and fields helpers walk the panel's Swing tree to find check boxes by label and text
 * fields by position, and each test picks fields by the index that walk yields. Settings are read
 * back with updateUserSelections, which must be called before execute and before
 * getParameterValueMap is read. It is also where a bad number is rejected.
 */
package org.tornenex.math.adjust.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.util.List;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.Test;
import org.tornenex.heatmap.HeatMapModel;
import org.tornenex.heatmap.menu.HeatMapConfig;
import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DefaultDataset;

public class AdjustDataPanelTest {

    /**
     * One row of -1, 4 and 16, chosen so that a floor of 1 and a base-2 log give whole numbers.
     */
    private AdjustDataPanel panel = new AdjustDataPanel(new HeatMapModel(new DefaultDataset(
            new double[][]{{-1, 4, 16}}, new String[]{"r1"}, new String[]{"c1", "c2", "c3"}), new HeatMapConfig()));

    @Test
    public void floorsAndLogsTheModelsData() {
        click("Floor");
        fields().get(1).setText("1");
        click("Log2");
        panel.updateUserSelections();
        Dataset adjusted = panel.execute();
        // The expected values follow from flooring first. -1 becomes 1 and log2 of 1 is 0, while 4
        // and 16 give 2 and 4.
        assertEquals(0, adjusted.getValue(0, 0), 1e-9);
        assertEquals(2, adjusted.getValue(0, 1), 1e-9);
        assertEquals(4, adjusted.getValue(0, 2), 1e-9);
        // The floor is kept in the parameter map as the number parsed from the field.
        assertEquals(1.0, panel.getParameterValueMap().get("Floor"));
    }

    @Test
    public void refusesACeilingThatIsNotANumber() {
        click("Ceiling");
        fields().get(0).setText("abc");
        try {
            panel.updateUserSelections();
            // Reaching this line means the text "abc" was accepted as a ceiling.
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Ceiling is not a number.", e.getMessage());
        }
    }

    /**
     * Clicks every check box with exactly this label. doClick toggles the box and fires its
     * listeners just as a mouse click does.
     */
    private void click(String text) {
        for (Component c : components(panel, new ArrayList<Component>())) {
            if (c instanceof JCheckBox && ((JCheckBox) c).getText().equals(text)) {
                ((JCheckBox) c).doClick();
            }
        }
    }

    /**
     * The ceiling field, then the floor field.
     */
    private List<JTextField> fields() {
        List<JTextField> fields = new ArrayList<JTextField>();
        for (Component c : components(panel, new ArrayList<Component>())) {
            if (c instanceof JTextField) {
                fields.add((JTextField) c);
            }
        }
        return fields;
    }

    /**
     * Depth-first walk that adds each component before its children. The one list is passed down
     * the recursion and also returned.
     */
    private static List<Component> components(Container container, List<Component> list) {
        for (Component c : container.getComponents()) {
            list.add(c);
            if (c instanceof Container) {
                components((Container) c, list);
            }
        }
        return list;
    }
}
