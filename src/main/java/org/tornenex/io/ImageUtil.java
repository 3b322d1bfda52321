package org.tornenex.io;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import net.sf.epsgraphics.ColorMode;
import net.sf.epsgraphics.EpsGraphics;

import org.tornenex.gui.Drawable;
import org.tornenex.menu.DrawableWrapper;

/**
 * Saves a component as an image file, at its preferred size.
 */
public class ImageUtil {

    private ImageUtil() {
    }

    /**
     * Saves the component as eps (vector graphics), or as bmp, jpeg, png or tiff. A component that
     * is a Drawable draws itself; any other is painted as a Swing component.
     *
     * @param format              "eps", "bmp", "jpeg", "png" or "tiff"
     * @param eventDispatchThread true paints on the event dispatch thread, waiting for it
     */
    public static void saveImage(Component c, final String format, final File file, boolean eventDispatchThread) throws IOException {
        final Drawable drawable = c instanceof Drawable ? (Drawable) c : new DrawableWrapper((JComponent) c);
        final IOException[] error = new IOException[1];
        Runnable r = new Runnable() {
            public void run() {
                try {
                    write(drawable, format, file);
                } catch (IOException x) {
                    error[0] = x;
                }
            }
        };
        if (eventDispatchThread && !SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(r);
            } catch (InterruptedException x) {
                throw new IOException(x);
            } catch (InvocationTargetException x) {
                throw new IOException(x.getCause());
            }
        } else {
            r.run();
        }
        if (error[0] != null) {
            throw error[0];
        }
    }

    private static void write(Drawable drawable, String format, File file) throws IOException {
        Dimension size = drawable.getPreferredSize();
        int width = Math.max(size.width, 1);
        int height = Math.max(size.height, 1);
        Rectangle bounds = new Rectangle(0, 0, width, height);
        if (format.equalsIgnoreCase("eps")) {
            OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
            try {
                EpsGraphics g = new EpsGraphics(file.getName(), os, 0, 0, width, height, ColorMode.COLOR_RGB);
                drawable.draw(g, bounds);
                g.close();
            } finally {
                os.close();
            }
            return;
        }
        // bmp and jpeg have no alpha channel, so every format gets an opaque white background.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        drawable.draw(g, bounds);
        g.dispose();
        if (!ImageIO.write(image, format, file)) {
            throw new IOException("No image writer for " + format + ".");
        }
    }
}
