/*
 * Draws each column's value of a one-row table as text turned a quarter turn counter-clockwise,
 * reading bottom to top, in one strip per column. The constructor rejects any other row count and
 * then sizes everything once. Every strip is as wide as the first column, the font's point size
 * equals that width, and the height is the longest string plus a spacer. Cell values must be
 * Strings.
 */
package org.tornenex.table;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.tornenex.gui.Drawable;

/**
 * Draws the values of a single-row table as vertical text, one column after another
 *
 */
public class VerticalTableDrawer implements Drawable{


    private TableModel model;
    private JTable table;
    private int height;
    private int width;
    private String fontName = "Sans Serif";
    private int spacer = 10;
    private int columnWidth;
    private int stringWidth;

    public VerticalTableDrawer(JTable table) {
        this.model = table.getModel();
        this.table = table;

        if(table.getRowCount() != 1){
            throw new IllegalArgumentException("Row count must be one.");
        }
        //determine sizes for each column
        computeSizes();

    }

    private void computeSizes(){

        Graphics g =  table.getGraphics();

        if(g == null){
            BufferedImage image = new BufferedImage(2,2, BufferedImage.TYPE_3BYTE_BGR);
            g = image.getGraphics();
        }

         columnWidth = table.getColumnModel().getColumn(0).getWidth();
        // Width assumes every column is as wide as column 0, so three columns of 12 pixels give
        // 36.
        width = columnWidth * model.getColumnCount();



        //find the max string width
        stringWidth = 0;
        FontMetrics fm = g.getFontMetrics(new Font(fontName, Font.PLAIN, columnWidth));
        int cols = model.getColumnCount();
        for(int j = 0; j < cols; j++){
            String s = (String) model.getValueAt(0, j);
            stringWidth = Math.max(stringWidth, fm.stringWidth(s));
        }

        //add a spacer
        height = stringWidth + spacer;

        g.dispose();
    }

    public void draw(Graphics g, Rectangle rect) {
        Graphics2D g2 = (Graphics2D)g;
        g.setColor(Color.BLACK);

       // After this rotation a point (u, v) lands at device (v, -u). Each string therefore starts
       // at device (x, stringWidth), the bottom of the text area, and runs upward, with x at the
       // right edge of column j's strip. The matching rotate below restores the transform for the
       // caller.
       g2.rotate(-Math.PI/2);

        g2.setFont(new Font(fontName, Font.PLAIN, columnWidth));
        int x = columnWidth;
        int y = -stringWidth;
        int cols = model.getColumnCount();
        for(int j = 0; j < cols; j++){
            g2.drawString( (String) model.getValueAt(0, j), y, x);
            x += columnWidth;
        }


        g2.rotate(Math.PI/2);


    }

    public Dimension getPreferredSize() {

        return new Dimension(width, height);
    }
}
