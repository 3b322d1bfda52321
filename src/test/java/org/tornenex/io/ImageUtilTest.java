/*
 * Paints a 30 by 20 panel whose only drawing is a red 10 by 10 square at the origin. It saves the
 * panel through ImageUtil.saveImage in each raster format and as EPS, then reads the files back to
 * check size, pixels and the PostScript header.
 */
package org.tornenex.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A component saved as the Save Image menu offers it.
 */
public class ImageUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savesEachFormat() throws Exception {
        JPanel panel = new JPanel() {
            protected void paintComponent(Graphics g) {
                g.setColor(Color.RED);
                g.fillRect(0, 0, 10, 10);
            }
        };
        panel.setPreferredSize(new Dimension(30, 20));
        for (String format : new String[]{"bmp", "jpeg", "png", "tiff"}) {
            File file = new File(folder.getRoot(), "image." + format);
            ImageUtil.saveImage(panel, format, file, false);
            BufferedImage image = ImageIO.read(file);
            // Each raster file must read back at the panel's preferred size of 30 by 20.
            assertEquals(30, image.getWidth());
            assertEquals(20, image.getHeight());
        }
        BufferedImage png = ImageIO.read(new File(folder.getRoot(), "image.png"));
        // (5, 5) lies inside the red square; (20, 15) lies outside it, where the saved PNG is
        // expected to be white.
        assertEquals(Color.RED.getRGB(), png.getRGB(5, 5));
        assertEquals(Color.WHITE.getRGB(), png.getRGB(20, 15));

        File eps = new File(folder.getRoot(), "image.eps");
        ImageUtil.saveImage(panel, "eps", eps, true);
        String text = new String(Files.readAllBytes(eps.toPath()), StandardCharsets.US_ASCII);
        // The EPS is read as ASCII text: a PostScript header and a bounding box matching the 30 by
        // 20 size.
        assertTrue(text.startsWith("%!PS-Adobe"));
        assertTrue(text.contains("%%BoundingBox: 0 0 30 20"));
    }
}
