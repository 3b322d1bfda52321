package org.tornenex.heatmap.r;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMapPanel;

/**
 * The R interface called as R calls it: a snapshot of a clustered, annotated 8 × 4 matrix saved as
 * a PNG file.
 */
public class RHeatMapTest {

    private static final Color TUMOR = new Color(200, 30, 30);

    private static boolean initFromREnvironment;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Loading RHeatMap marks the program as started from R; the other tests of the run expect the
     * flag as it was.
     */
    @BeforeClass
    public static void keepFlag() {
        initFromREnvironment = Application.initFromREnvironment;
    }

    @AfterClass
    public static void restoreFlag() {
        Application.initFromREnvironment = initFromREnvironment;
    }

    @Test
    public void snapshot2SavesClusteredAnnotatedImageWithoutMaskedRow() throws Exception {
        // Column-major like an R matrix: g1, g3, g5 and g7 are high in s1 and s2, the others in s3 and s4.
        double[] data = new double[8 * 4];
        for (int j = 0; j < 4; j++) {
            for (int i = 0; i < 8; i++) {
                data[ColumnMajorOrderDataset.getOffset(i, j, 8)] = ((i % 2 == 0) == (j < 2) ? 3 : 0) + ((i * 7 + j * 3) % 5) * 0.1;
            }
        }
        ColumnMajorOrderDataset dataset = new ColumnMajorOrderDataset(data,
                new String[]{"g1", "g2", "g3", "g4", "g5", "g6", "g7", "g8"}, new String[]{"s1", "s2", "s3", "s4"});
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("rowSize", 10);
        properties.put("columnSize", 10);
        properties.put("useColorGradient", Boolean.TRUE);
        properties.put("rowNormalize", Boolean.TRUE);
        properties.put("showStdevsFromMean", Boolean.FALSE);
        properties.put("drawGrid", Boolean.FALSE);
        properties.put("title", "Snapshot");
        HeatMapPanel panel = RHeatMap.snapshot1(dataset, properties, "euclidean", "pearson", "average");

        RMatrix sampleInfo = new RMatrix(new String[]{"tumor", "tumor", "normal", "normal"},
                new String[]{"s1", "s2", "s3", "s4"}, new String[]{"group"});
        Map<String, Color> colors = new LinkedHashMap<String, Color>();
        colors.put("tumor", TUMOR);
        colors.put("normal", Color.BLUE);
        File file = new File(folder.getRoot(), "snapshot.png");
        RHeatMap.snapshot2(panel, new String[]{"g8"}, null, null, sampleInfo, null, colors, "png", file.getPath());

        BufferedImage image = ImageIO.read(file);
        assertNotNull(image);
        assertTrue("the tumor samples' annotation colour is drawn", contains(image, TUMOR));
        List<String> rows = Arrays.asList(RHeatMap.getSelectedRows(panel));
        assertEquals(7, rows.size());
        assertFalse(rows.contains("g8"));
        // The rows are in cluster order: the four high rows stand together.
        List<String> high = Arrays.asList("g1", "g3", "g5", "g7");
        assertTrue(rows.toString(), high.containsAll(rows.subList(0, 4)) || high.containsAll(rows.subList(3, 7)));
    }

    @Test
    public void snapshotIsMadeWithoutADisplay() throws Exception {
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.awt.headless=true", "-Djava.util.prefs.userRoot=" + System.getProperty("java.util.prefs.userRoot"),
                "-cp", System.getProperty("java.class.path"), RHeatMapTest.class.getName()).inheritIO().start();
        assertEquals(0, p.waitFor());
    }

    /**
     * Runs the snapshot test in a virtual machine without a display, as R on a server runs it.
     */
    public static void main(String[] args) throws Exception {
        RHeatMapTest test = new RHeatMapTest();
        test.folder.create();
        try {
            test.snapshot2SavesClusteredAnnotatedImageWithoutMaskedRow();
            System.exit(0);
        } catch (Throwable t) {
            t.printStackTrace();
            System.exit(1);
        }
    }

    private static boolean contains(BufferedImage image, Color color) {
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if ((image.getRGB(x, y) & 0xffffff) == (color.getRGB() & 0xffffff)) {
                    return true;
                }
            }
        }
        return false;
    }
}
