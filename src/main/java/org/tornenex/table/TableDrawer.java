/*
 * Renders a JTable's rows into any Graphics as a Drawable sized to its content. The constructor
 * picks the columns whose class matches an accepted class and, when the column is a
 * TableColumnExt, is visible. It then measures them with computeSizes, which fixes per-column
 * widths and the overall preferred size. draw walks rows top to bottom and the picked columns left
 * to right using those stored widths, so the table should not change shape between construction
 * and drawing. Text uses a font whose point size equals each row's height.
 */
package org.tornenex.table;

import gnu.trove.TIntArrayList;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

import org.tornenex.category.RowCategoryTableCellRenderer;
import org.tornenex.gui.Drawable;
import org.tornenex.heatmap.MiniProfilePlot;
import org.tornenex.heatmap.ProfileTableCellRenderer;
import org.tornenex.matrix.DatasetRowView;
import org.tornenex.matrix.DoubleList;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * Draws the visible table columns whose class is accepted, as text, annotation color blocks
 * or profile plots.
 *
 */

public class TableDrawer implements Drawable{


    private JTable table;
    /**
     * View column indices chosen by add, in table order; positions in this list also index
     * columnWidths.
     */
    private TIntArrayList columns;
    /**
     * Per picked column, in the same order as columns: the widest cell plus spaceBetweenColumns,
     * used as the x step in draw.
     */
    private int[] columnWidths;
    private int height;
    private int width;
    private int spaceBetweenColumns = 10;
    private String fontName = "Sans Serif";
    private NumberFormat numberFormat = NumberFormat.getInstance();
    private Class<?>[] acceptClasses;

    /**
     * Read-only list; the single-argument constructor turns it into a new array used for matching.
     */
    public static final List<Class<?>> DEFAULT_ACCEPT_CLASSES = initDefaultClass();

    private int widthPerFeatureAnnotation = 8;

    /**
     * Fixed pixel width reserved for and given to each profile plot; the plot's height follows the
     * row height.
     */
    private int profileWidth = 60;

    //used for printing profiles
    private MiniProfilePlot miniProfilePlot = new MiniProfilePlot();


    public TableDrawer(JTable table){
        this(table, DEFAULT_ACCEPT_CLASSES.toArray(new Class[0]));
    }

    public TableDrawer(JTable table, Class<?>[] acceptClasses){
        this.table = table;
        this.acceptClasses = acceptClasses;

        columns = new TIntArrayList();
        int cols = table.getColumnCount();
        for(int j = 0; j < cols; j++){
            // Each index is tested once; columns that match no accepted class or are hidden never
            // enter columns.
            add(j);
        }

        //determine sizes for each column
        computeSizes();



    }

    /**
     * Prints the table to the given graphics object, rect is not used
     */
    public void draw(Graphics g, Rectangle rect){

        Graphics2D g2 = (Graphics2D)g;
        g.setColor(Color.BLACK);

        // y is the baseline of the current row. It is advanced by the row height before drawing,
        // so text sits on the row's bottom edge, and blocks and plots start at y minus the row
        // height.
        int y = 0;

        if(columns.size() > 0){
            int rows = table.getRowCount();
            for(int i = 0; i < rows; i++){

                // The font size tracks the row height, matching the fonts computeSizes measured
                // with, so the stored widths fit the drawn text.
                g2.setFont(new Font(fontName, Font.PLAIN, table.getRowHeight(i)));

                //amount to shift down
                y += table.getRowHeight(i);

                // The first column is inset by one gap; after each column x moves by its stored
                // width, which already includes the gap.
                int x = spaceBetweenColumns;
                int cols = columns.size();
                for(int j = 0; j < cols; j++){
                    int column = columns.get(j);
                    Object value = table.getValueAt(i, column);
                    // Null cells draw nothing but still advance x, keeping later columns aligned.
                    if(value != null){
                        Class<?> c = table.getColumnClass(column);
                        if(String.class.isAssignableFrom(c)){
                            g2.drawString((String) value, x, y);
                        }
                        else if(Number.class.isAssignableFrom(c)){
                            // Uses the same default-locale NumberFormat as measuring, so in an
                            // English locale 1234.5 shows as 1,234.5.
                            g2.drawString(numberFormat.format(value), x, y);
                        }
                        else if(RowCategoryTableCellRenderer.FeatureAnnotation.class.isAssignableFrom(c)){
                            RowCategoryTableCellRenderer.FeatureAnnotation f = (RowCategoryTableCellRenderer.FeatureAnnotation) value;
                            Color color = f.getAnnotatorColorModel().getColor(f.getAssignment());
                            // An assignment with no color leaves the space blank. A drawn block
                            // fills the whole row height, and the pen is reset to black afterwards
                            // for later text.
                            if(color != null){
                                g.setColor(color);
                                g.fillRect(x, y - table.getRowHeight(i), widthPerFeatureAnnotation, table.getRowHeight(i));
                                g.setColor(Color.BLACK);
                            }
                        }
                        //profiles
                        else if(DatasetRowView.class.isAssignableFrom(c)){

                            //translate to draw at this x,y point
                            miniProfilePlot.setSize(profileWidth, table.getRowHeight(i));

                            // The shared plot draws from its own origin, so the graphics origin is
                            // moved to the row's top-left and moved back afterwards; without the
                            // reset every later cell would be offset.
                            int ty = y - table.getRowHeight(i);
                            g.translate(x,ty );
                            miniProfilePlot.draw((Graphics2D) g, (DoubleList) value, ProfileTableCellRenderer.DEFAULT_COLOR);
                            //reset
                            g.translate(-x,-ty );

                        }
                    }
                    x += columnWidths[j];
                }

            }
        }
    }


    /**
     * Returns the total width of the drawn columns and the total height of all rows
     */
    public Dimension getPreferredSize() {

        return new Dimension(width, height);

    }


    /**
     * Adds column when its class is assignable to an accepted class. The break after the first
     * match means a column is added at most once, even if several accepted classes cover it. A
     * TableColumnExt is added only when visible, and a plain TableColumn is always added. A column
     * matching no accepted class falls out of the loop and is skipped.
     */
    private void add(int column){


        int i = 0;
        while(i < acceptClasses.length){
            //loop through and check class, if valid, then make sure table col visible
            if(!acceptClasses[i].isAssignableFrom(table.getColumnClass(column))){
                i++;
                continue;
            }

            //check if it is visible

            TableColumn tableColumn = table.getColumn(table.getColumnName(column));

            if(tableColumn instanceof TableColumnExt){
                 TableColumnExt columnExt = (TableColumnExt) tableColumn;
                if(columnExt.isVisible()){
                    columns.add(column);
                }
            }
            else{
                columns.add(column);
            }
            break;
        }




    }

    /**
     * Fills columnWidths, height and width. Each column's width is its largest cell width over all
     * rows, measured with that row's font: text by string width, annotations by
     * widthPerFeatureAnnotation, profiles by profileWidth, and null cells count as zero. The gap
     * is then added to every column, so widest cells of 40 and 8 pixels give widths 50 and 18 and
     * a total width of 68. Height is the sum of all row heights.
     */
    private void computeSizes(){

        //for each column figure out max width
        Graphics g =  table.getGraphics();

        // getGraphics is null while the table is not displayable, so a tiny offscreen image
        // supplies the font metrics instead.
        if(g == null){
            BufferedImage image = new BufferedImage(2,2, BufferedImage.TYPE_3BYTE_BGR);
            g = image.getGraphics();
        }

        columnWidths = new int[columns.size()];
        int cols = columns.size();
        for(int j= 0; j < cols; j++){

            int column = columns.get(j);
            Class<?> c = table.getColumnClass(column);

            int maxWidth = 0;
            int rows = table.getRowCount();
            for(int i = 0; i < rows; i++){
                Object value = table.getValueAt(i, column);
                if(value != null){
                    FontMetrics fm = g.getFontMetrics(new Font(fontName, Font.PLAIN, table.getRowHeight(i)));
                    if(String.class.isAssignableFrom(c)){

                        maxWidth = Math.max(maxWidth, fm.stringWidth((String) value));
                    }
                    else if(Number.class.isAssignableFrom(c)){

                        maxWidth = Math.max(maxWidth, fm.stringWidth(numberFormat.format(value)));
                    }
                    else if(RowCategoryTableCellRenderer.FeatureAnnotation.class.isAssignableFrom(c)){

                        maxWidth = Math.max(maxWidth, widthPerFeatureAnnotation);
                    }
                    else if(DatasetRowView.class.isAssignableFrom(c)){
                        maxWidth = Math.max(maxWidth, profileWidth);
                    }
                }

            }

            columnWidths[j] = maxWidth;
        }
        // The Graphics from either source was obtained only for measuring, so it is released
        // before the size sums.
        g.dispose();


        //figure out height
        height = 0;
        int rows = table.getRowCount();
        for(int i = 0; i < rows; i++){
            height += table.getRowHeight(i);
        }

        width = 0;
        for(int i = 0; i < columnWidths.length; i++){
            columnWidths[i] += spaceBetweenColumns;
            width += columnWidths[i];
        }

    }


    /**
     * Builds the unmodifiable default set of text, numbers, profiles and category annotations; any
     * subclass of these also matches in add.
     */
    private static List<Class<?>> initDefaultClass(){
        List<Class<?>> list = new ArrayList<Class<?>>();
        list.add(String.class);
        list.add(Number.class);
        list.add(DatasetRowView.class);
        list.add(RowCategoryTableCellRenderer.FeatureAnnotation.class);
        return Collections.unmodifiableList(list);
    }
}
