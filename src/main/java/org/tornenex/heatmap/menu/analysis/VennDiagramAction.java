/*
 * Builds one dialog on first use, with a name field and a member area for each of three sets, and
 * reuses it on later calls so typed entries stay. On OK each member area is split into lines,
 * trimmed and deduplicated into a FeatureSet. Sets A and B must be nonempty, and C is passed only
 * when it is nonempty. The diagram then opens in a new frame with its own menu bar.
 */
package org.tornenex.heatmap.menu.analysis;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.tornenex.gui.OKCancelDialog;
import org.tornenex.gui.UIUtil;
import org.tornenex.gui.venn.VennDiagram;
import org.tornenex.matrix.FeatureSet;

/**
 * Asks for two or three lists of names, one name a line (pasted, for example, from the heat map's
 * tables), and shows their Venn diagram in a new window.
 */
public class VennDiagramAction extends AbstractAction {

    private static final int DIAMETER = 300;

    private OKCancelDialog dialog;
    private JTextField[] nameFields = new JTextField[3];
    private JTextArea[] memberAreas = new JTextArea[3];

    public VennDiagramAction() {
        super("Venn Diagram\u2026");
    }

    public void actionPerformed(ActionEvent e) {
        if (dialog == null) {
            dialog = new OKCancelDialog("Venn Diagram", "Enter the members of each set, one a line. Set C is optional.", null) {

                protected JComponent getContent() {
                    JPanel panel = new JPanel(new FormLayout("pref, 4dlu, pref, 4dlu, pref", "pref, 2dlu, pref, 2dlu, pref"));
                    CellConstraints cc = new CellConstraints();
                    // Set s goes in form column 1 + 2s (1, 3, 5), which skips the 4dlu gap
                    // columns. Rows 1, 3 and 5 hold the label, the name field and the member area.
                    for (int s = 0; s < 3; s++) {
                        String name = "Set " + (char) ('A' + s);
                        nameFields[s] = new JTextField(name, 12);
                        memberAreas[s] = new JTextArea(15, 12);
                        panel.add(new JLabel(name), cc.xy(1 + 2 * s, 1));
                        panel.add(nameFields[s], cc.xy(1 + 2 * s, 3));
                        panel.add(UIUtil.createScrollPane(memberAreas[s]), cc.xy(1 + 2 * s, 5));
                    }
                    return panel;
                }

                protected void ok() {
                    FeatureSet a = createSet(0);
                    FeatureSet b = createSet(1);
                    FeatureSet c = createSet(2);
                    if (a.size() == 0 || b.size() == 0) {
                        UIUtil.showErrorDialog(getDialog(), "Please enter the members of sets A and B.");
                        // Thrown after the error message so the rest of ok() is skipped and no
                        // diagram is built.
                        throw new IllegalArgumentException();
                    }
                    JFrame frame = new JFrame("Venn Diagram");
                    // An empty set C is passed as null, which gives a two-set diagram.
                    VennDiagram venn = new VennDiagram(frame, a, b, c.size() > 0 ? c : null, DIAMETER, false);
                    frame.setJMenuBar(venn.getMenuBar());
                    frame.getContentPane().add(venn);
                    UIUtil.showFrame(frame);
                }
            };
        }
        dialog.show();
    }

    private FeatureSet createSet(int index) {
        final String name = nameFields[index].getText().trim();
        final List<String> members = new ArrayList<String>();
        // \R matches \n, \r\n and \r, so pasted text splits the same whatever its line endings.
        // For example, " x\r\nx\n\ny" gives the members x and y: lines are trimmed, the blank line
        // is dropped and the repeated x is skipped.
        for (String line : memberAreas[index].getText().split("\\R")) {
            line = line.trim();
            if (line.length() > 0 && !members.contains(line)) {
                members.add(line);
            }
        }
        // The set reads straight from the members list built above, so its size and order are
        // those of the first appearance of each line. getDescription always returns null.
        return new FeatureSet() {
            public String get(int i) {
                return members.get(i);
            }

            public String getDescription() {
                return null;
            }

            public String getName() {
                return name;
            }

            public int size() {
                return members.size();
            }
        };
    }
}
