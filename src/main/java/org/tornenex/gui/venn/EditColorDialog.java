/*
 * Lets the user recolor the sets and the selection of a VennPanel. The constructor lays out one
 * label and EditColorPanel per row. It routes every panel's change through a single listener,
 * which writes the picked color back to the VennPanel and repaints it. The JDialog itself is built
 * lazily on the first show, and each show first reloads the panels from the VennPanel's current
 * colors. The Action returned by getColorSchemeAction is what menus use to open it.
 */
package org.tornenex.gui.venn;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.tornenex.gui.PositionedDialog;
import org.tornenex.gui.UIUtil;

public class EditColorDialog {

    /**
     * Created on the first show and reused afterwards, so the content panel is added and packed
     * only once.
     */
    private JDialog dialog;
    private VennPanel venn;

    /**
     * Opens the dialog through show; handed out by getColorSchemeAction for use in menus.
     */
    private Action colorSchemeAction;
    private String setAColorText = "Set A Color";
    private String setBColorText = "Set B Color";
    private String setCColorText = "Set C Color";
    private String selectionColorText = "Selection Color";

    private EditColorPanel setAPanel;
    private EditColorPanel setBPanel;
    private EditColorPanel setCPanel;
    private EditColorPanel selectionColorPanel;

    private JPanel panel;


    public EditColorDialog(VennPanel venn) {

        // Fails fast, because the listener, show and the parent-window lookup all dereference
        // venn.
        if (venn == null) {
            throw new NullPointerException();
        }
        this.venn = venn;

        // Two columns of preferred width separated by a 4-dialog-unit gap; row n holds set n's
        // label and swatch, and row 4 holds the selection color.
        FormLayout layout = new FormLayout("pref, 4dlu, pref","pref, pref, pref, pref");
        layout.setRowGroups(new int[][]{{1}, {2}, {3}, {4}});


        CellConstraints cc = new CellConstraints();
        panel = new JPanel(layout);
        JLabel labelOne = new JLabel(setAColorText);
        setAPanel = new EditColorPanel();
        panel.add(labelOne, cc.xy(1,1));
        panel.add(setAPanel, cc.xy(3,1));

        JLabel labelTwo = new JLabel(setBColorText);
        panel.add(labelTwo, cc.xy(1,2));
        setBPanel = new EditColorPanel();
        panel.add(setBPanel, cc.xy(3,2));

        // Only a three-set diagram gets a set C row; otherwise row 3 stays empty and setCPanel
        // stays null, which the null checks below and in show depend on.
        if (venn.getCount() == 3) {
            setCPanel = new EditColorPanel();
            JLabel labelThree = new JLabel(setCColorText);
            panel.add(labelThree, cc.xy(1,3));
            panel.add(setCPanel, cc.xy(3, 3));
        }

        JLabel selectionColorLabel = new JLabel(selectionColorText);
        panel.add(selectionColorLabel, cc.xy(1,4));
        selectionColorPanel = new EditColorPanel();
        panel.add(selectionColorPanel, cc.xy(3, 4));


        // One listener serves all panels. The event source tells which color changed and is mapped
        // either to the selection color or to the set index VennPanel expects (A=0, B=1, C=2).
        ActionListener l = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                EditColorPanel source = (EditColorPanel) e.getSource();
                Color c = source.getColor();
                if (source == selectionColorPanel) {
                    venn.setSelectionColor(c);
                } else {
                    int index = -1;
                    if (source == setAPanel) {
                        index = 0;
                    } else if (source == setBPanel) {
                        index = 1;
                    } else if (source == setCPanel) {
                        index = 2;
                    } else {
                        // Reached only if this listener is attached to a panel other than the four
                        // fields above.
                        throw new IllegalArgumentException("Unknown source " + e.getSource().getClass());
                    }
                    venn.setGeneSetColor(index, c);
                }
                // Repaints after either branch so the diagram shows the new color at once.
                venn.repaint();
            }
        };

        setAPanel.addActionListener(l);

        if (setBPanel != null) {
            setBPanel.addActionListener(l);
        }
        if (setCPanel != null) {
            setCPanel.addActionListener(l);
        }
        selectionColorPanel.addActionListener(l);

        colorSchemeAction = new AbstractAction("Color Scheme\u2026") {

            public void actionPerformed(ActionEvent e) {
                show();

            }
        };

    }

    public void show() {
        // The parent window is looked up from venn only here, on the first show.
        if (dialog == null) {
            dialog = PositionedDialog.createInstance(UIUtil.getWindowForComponent(venn));
            dialog.setTitle("Edit Colors");
            dialog.getContentPane().add(panel);
            dialog.pack();
        }


        // Reloads every time so the swatches match the VennPanel's current colors, even if they
        // changed since the dialog was last open, rather than showing earlier picks.
        setAPanel.setColor(venn.getGeneSetAColor());
        if (setBPanel != null) {
            setBPanel.setColor(venn.getGeneSetBColor());
        }
        if (setCPanel != null) {
            setCPanel.setColor(venn.getGeneSetCColor());
        }
        selectionColorPanel.setColor(venn.getSelectionColor());

        dialog.setVisible(true);
    }

    public Action getColorSchemeAction() {
        return colorSchemeAction;
    }
}
