package org.tornenex.clustering.hierarchical;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The row tree built from a .gtr file, as HeatMap.createFeatureTree builds it: its leaves sit in the
 * order of the rows, and flipping a branch reverses the leaves under it.
 */
public class DendrogramTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void gtrFileGivesLeafOrderAndFlipReversesIt() throws IOException {
        File gtr = folder.newFile("data.gtr");
        FileWriter writer = new FileWriter(gtr);
        writer.write("NODE1X\tGENE1X\tGENE2X\t0.9\nNODE2X\tGENE0X\tNODE1X\t0.5\nNODE3X\tNODE2X\tGENE3X\t0.1\n");
        writer.close();
        String[] ids = {"GENE0X", "GENE1X", "GENE2X", "GENE3X"};
        FeatureTreePanel tree = new FeatureTreePanel(new AtrGtrReader(ids, gtr.getPath()));

        Node root = tree.getRootNode();
        assertEquals(0, root.getMinIndex());
        assertEquals(3, root.getMaxIndex());
        Node node1 = (Node) tree.nodes.get("NODE1X");
        assertEquals(1.5, node1.getIndex(), 0);
        assertEquals(1, node1.getMinIndex());
        assertEquals(2, node1.getMaxIndex());
        assertEquals(0.75, root.getLeft().getIndex(), 0);

        tree.flip();
        assertArrayEquals(new String[]{"GENE3X", "GENE2X", "GENE1X", "GENE0X"}, tree.ids);
        assertEquals(0, ((Node) tree.nodes.get("GENE3X")).getIndex(), 0);
        assertEquals(1.5, node1.getIndex(), 0);
        assertEquals(2.25, root.getRight().getIndex(), 0);
        assertEquals(48, tree.getPreferredSize().height);

        // The column tree, sized as HeatMap.createSampleTree sizes it, lies across the top with one
        // column of 12 pixels per leaf.
        ColumnTreePanel columnTree = new ColumnTreePanel(new AtrGtrReader(ids, gtr.getPath()));
        columnTree.setElementWidth(12);
        columnTree.setPreferredSize(new Dimension(columnTree.getPreferredSize().width, 150));
        assertEquals(48, columnTree.getPreferredSize().width);
        assertEquals(150, columnTree.getPreferredSize().height);
    }
}
