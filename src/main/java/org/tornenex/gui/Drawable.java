package org.tornenex.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Something that can paint itself on any Graphics, such as a printer page or an image.
 */
public interface Drawable {

    /**
     * Draws on the given graphics within the given rectangle.
     */
    void draw(Graphics g, Rectangle rectangle);

    /**
     * @return the size this drawable wants to be drawn at.
     */
    Dimension getPreferredSize();
}
