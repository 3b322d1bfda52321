package org.tornenex.clustering.hierarchical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Map;

import org.junit.Test;

/**
 * A .gtr tree read against the leaf ids of the rows, as HeatMap.launch and the clustering dialog
 * read it before building the tree panel.
 */
public class AtrGtrReaderTest {

    private static final String[] IDS = {"GENE0X", "GENE2X", "GENE1X"};

    private static AtrGtrReader read(String text) throws IOException {
        return new AtrGtrReader(IDS, new BufferedReader(new StringReader(text)));
    }

    @Test
    public void joinsLeavesIntoTree() throws IOException {
        AtrGtrReader reader = read("NODE1X\tGENE2X\tGENE1X\t0.9\nNODE2X\tGENE0X\tNODE1X\t0.25\n");
        Map nodes = reader.getNodes();
        assertEquals("NODE2X", reader.getRootNodeId());
        assertEquals(0.25, reader.getMinArrayCorr(), 0);
        Node root = (Node) nodes.get("NODE2X");
        assertSame(nodes.get("GENE0X"), root.getLeft());
        assertSame(nodes.get("NODE1X"), root.getRight());
        assertSame(root, ((Node) nodes.get("NODE1X")).getParent());
        assertTrue(((Node) nodes.get("GENE1X")).isLeaf());
        assertEquals(2, ((Node) nodes.get("GENE1X")).getIndex(), 0);
    }

    @Test(expected = IOException.class)
    public void leafMissingFromDataFails() throws IOException {
        // HeatMap.launch shows an error dialog for this.
        read("NODE1X\tGENE2X\tGENE7X\t0.9\n");
    }
}
