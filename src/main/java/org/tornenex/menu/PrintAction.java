/*
 * Menu action, bound to the menu shortcut key plus P, that prints the action's container as one
 * page. The printing route is chosen by type: a container that is already Printable is handed over
 * as is, a Drawable is drawn at its preferred size, and anything else is painted through the
 * container's own print method. The print dialog comes first and printing happens only if the user
 * confirms it; a printer failure is reported in an error dialog over the container's top-level
 * window.
 */
package org.tornenex.menu;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.KeyStroke;

import org.tornenex.gui.Drawable;
import org.tornenex.gui.ResourceBundleManager;
import org.tornenex.gui.UIUtil;

public class PrintAction extends MenuItemContainerAction {


    public PrintAction(Container c, final String text) {
        super(text);
        setContainer(c);
    }

    // If you use this constructor, be sure to call setContainer(...)
    public PrintAction() {
        super(ResourceBundleManager.getDefault().getString("Print.Menu.Item"));

    }

    @Override
    protected KeyStroke getKeyStroke() {
        return KeyStroke.getKeyStroke(KeyEvent.VK_P, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        PrinterJob printerJob = PrinterJob.getPrinterJob();
        // Set through the constructor or setContainer; the type checks below pick how it is
        // printed.
        Container c = getContainer();

        final Printable p;
        // Use the container's own printing if it has one, else wrap it
        if (c instanceof Printable) {
            p = (Printable) c;
        } else if (c instanceof Drawable) {
            p = new PrintableDrawableWrapper((Drawable) c);
        } else {
            p = new PrintableWrapper(c);
        }

        printerJob.setPrintable(p);
        // printDialog returns false when the user cancels, in which case nothing is printed.
        if (printerJob.printDialog()) {
            try {
                printerJob.print();
            } catch (PrinterException pe) {
                UIUtil.showErrorDialog(UIUtil.getTopLevelAncestor(c), ResourceBundleManager.getDefault().getString("Print.Error"));
            }
        }

    }

    /**
     * Printable wrapper for a Drawable.
     */
    private static class PrintableDrawableWrapper implements Printable {

        private Drawable c;

        PrintableDrawableWrapper(final Drawable c) {
            this.c = c;
        }

        public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
            // Only page 0 is produced; content larger than the imageable area is not split onto
            // further pages.
            if (pageIndex >= 1) {
                return Printable.NO_SUCH_PAGE;
            }
            // Drawing starts at the page's imageable area, inside its margins.
            ((Graphics2D) graphics).translate(pageFormat.getImageableX(), pageFormat.getImageableY());
            // Drawn at its preferred size with no scaling to the page dimensions.
            Dimension size = c.getPreferredSize();
            c.draw(graphics, new Rectangle(0, 0, size.width, size.height));
            return PAGE_EXISTS;
        }
    }

    /**
     * Printable wrapper for a Container.
     */
    private static class PrintableWrapper implements Printable {

        private Container c;

        PrintableWrapper(Container c) {
            this.c = c;
        }

        public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
            // Likewise a single page, with no scaling, so the container prints at its current
            // size.
            if (pageIndex >= 1) {
                return Printable.NO_SUCH_PAGE;
            }
            // Relies on the container's own print painting, inside the page's imageable area.
            ((Graphics2D) graphics).translate(pageFormat.getImageableX(), pageFormat.getImageableY());
            c.print(graphics);
            return PAGE_EXISTS;
        }
    }
}
