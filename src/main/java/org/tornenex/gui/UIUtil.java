package org.tornenex.gui;

import com.jgoodies.forms.factories.ButtonBarFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Static helpers for building and showing windows, dialogs and form layouts.
 */
public class UIUtil {

    /**
     * The gap between columns and between rows in the form layouts built here.
     */
    private static final String GAP = "5dlu";

    private UIUtil() {
    }

    /**
     * Column specification for a form with the given number of columns, each separated by a gap:
     * content columns are 1, 3, 5, ...
     */
    public static String createColumnStringForFormLayout(int columns) {
        return createSpecString("left:pref", GAP, columns);
    }

    /**
     * Column specification for a form with labels in column 1 and inputs in column 3.
     */
    public static String createColumnStringForTwoColumnFormLayout() {
        return "right:pref, " + GAP + ", left:pref:g";
    }

    /**
     * Row specification for a form with the given number of rows, each separated by a gap: content
     * rows are 1, 3, 5, ...
     */
    public static String createRowStringForFormLayout(int rows) {
        return createSpecString("pref", GAP, rows);
    }

    /**
     * Row specification with the given gap and row specifications, for the given number of
     * content rows (1, 3, 5, ...).
     */
    public static String createRowStringForFormLayout(String gap, String row, int rows) {
        return createSpecString(row, gap, rows);
    }

    private static String createSpecString(String spec, String gap, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(", ").append(gap).append(", ");
            }
            sb.append(spec);
        }
        return sb.toString();
    }

    /**
     * A right-aligned bar holding the given OK button.
     */
    public static JPanel buildOKBar(JButton ok) {
        JPanel bar = ButtonBarFactory.buildOKBar(ok);
        addBorderToButtonPanel(bar);
        return bar;
    }

    /**
     * A right-aligned bar holding the given OK and Cancel buttons, in the platform's order.
     */
    public static JPanel buildOKCancelBar(JButton ok, JButton cancel) {
        JPanel bar = ButtonBarFactory.buildOKCancelBar(ok, cancel);
        addBorderToButtonPanel(bar);
        return bar;
    }

    /**
     * Puts the usual space around a panel of buttons at the bottom of a dialog.
     */
    public static void addBorderToButtonPanel(JComponent buttonPanel) {
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    }

    /**
     * Puts the usual space around the content of a dialog.
     */
    public static void setDialogBorder(JComponent content) {
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
    }

    public static JScrollPane createScrollPane() {
        return new JScrollPane();
    }

    public static JScrollPane createScrollPane(Component c) {
        return new JScrollPane(c);
    }

    /**
     * @return the window holding the given component, the component itself when it is a window,
     *         or null.
     */
    public static Window getWindowForComponent(Component c) {
        if (c == null) {
            return null;
        }
        if (c instanceof Window) {
            return (Window) c;
        }
        return SwingUtilities.getWindowAncestor(c);
    }

    /**
     * @return the top-level container (window or applet) holding the given component, or null.
     */
    public static Container getTopLevelAncestor(Component c) {
        if (c instanceof JComponent) {
            return ((JComponent) c).getTopLevelAncestor();
        }
        return getWindowForComponent(c);
    }

    /**
     * Packs the window, keeping it within the screen.
     */
    public static void pack(Window w) {
        w.pack();
        if (!GraphicsEnvironment.isHeadless()) {
            Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
            Dimension size = w.getSize();
            if (size.width > screen.width || size.height > screen.height) {
                w.setSize(Math.min(size.width, screen.width), Math.min(size.height, screen.height));
            }
        }
    }

    public static void centerOnScreen(Window w) {
        w.setLocationRelativeTo(null);
    }

    /**
     * Packs, centres and shows the frame.
     */
    public static void showFrame(JFrame frame) {
        pack(frame);
        // At least 800 x 600 where the screen allows, so parts added after the frame is shown,
        // such as annotation columns, have room.
        if (!GraphicsEnvironment.isHeadless()) {
            Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
            frame.setSize(Math.max(frame.getWidth(), Math.min(800, screen.width)),
                    Math.max(frame.getHeight(), Math.min(600, screen.height)));
        }
        centerOnScreen(frame);
        frame.setVisible(true);
    }

    /**
     * Shows the dialog over its owner, packing it first if it has no size yet.
     */
    public static void showDialog(JDialog dialog) {
        if (dialog.getWidth() == 0 || dialog.getHeight() == 0) {
            pack(dialog);
        }
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
    }

    public static void showErrorDialog(Component parent, String message) {
        showErrorDialog(parent, message, "Error");
    }

    public static void showErrorDialog(Component parent, String message, String title) {
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
    }

    public static void showMessageDialog(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message);
    }

    /**
     * @return the text entered, or null when cancelled.
     */
    public static String showInputDialog(Component parent, String message, String initialValue) {
        return (String) JOptionPane.showInputDialog(parent, message, null, JOptionPane.QUESTION_MESSAGE, null, null,
                initialValue);
    }

    /**
     * Runs r on the event dispatch thread: at once when called there, else later.
     */
    public static void invokeLater(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    /**
     * Runs r on the event dispatch thread and waits for it. Must not be called on that thread.
     */
    public static void invokeAndWait(Runnable r) throws InterruptedException, InvocationTargetException {
        SwingUtilities.invokeAndWait(r);
    }
}
