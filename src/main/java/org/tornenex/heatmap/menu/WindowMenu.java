/*
 * Keeps a Window menu that lists open JFrames as check box items, with the active frame's item
 * checked, plus a Minimize item on macOS. The constructor seeds the list from frames already
 * showing, then registers a global AWT window-event listener. That listener adds or retitles a
 * frame's item when the frame is activated and removes the item when the frame is closed.
 * windowToMenuItemMap links each frame to its item, and deselectAll followed by setSelected keeps
 * only one item checked at a time.
 */
package org.tornenex.heatmap.menu;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

import org.tornenex.gui.OS;
import org.tornenex.heatmap.Application;

public class WindowMenu extends JMenu {

    /**
     * Each listed frame maps to exactly one item; addJFrame reuses an existing entry and only
     * updates its title.
     */
    private Map<Window, JCheckBoxMenuItem> windowToMenuItemMap;
    private JMenuItem minimizeMenuItem;
    private JFrame ownerFrame;

    public WindowMenu() {
        super("Window");
        windowToMenuItemMap = new HashMap<Window, JCheckBoxMenuItem>();
        // Captured at construction; the listener unregisters itself when this frame closes.
        this.ownerFrame = Application.getCurrentFrame();
        if (OS.isMac()) {

            // keyboard shortcut for minimize

            minimizeMenuItem = new JMenuItem("Minimize");
            // The accelerator pairs M with the platform menu shortcut modifier and is skipped in a
            // headless environment.
            if (!GraphicsEnvironment.isHeadless()) {
                // key strokes not supported on windowless system
                KeyStroke ks = KeyStroke.getKeyStroke
                        (KeyEvent.VK_M, Toolkit.getDefaultToolkit().
                                getMenuShortcutKeyMask());
                minimizeMenuItem.setAccelerator(ks);
            }
            minimizeMenuItem.addActionListener
                    (new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            // Iconifies only the first active frame found, then stops.
                            Frame [] frames = Frame.getFrames();
                            for (Frame frame : frames) {
                                if (frame.isActive()) {
                                    frame.setState(Frame.ICONIFIED);
                                    break;
                                }
                            }
                        }
                    });
            add(minimizeMenuItem);
            add(new JSeparator());
        }

        Frame [] frames = Frame.getFrames();
        for (Frame frame : frames) {
            if (frame.isShowing()) {
                addJFrame(frame);
            }
        }

        AWTEventListener awtEventListener =
                new AWTEventListener() {
                    public void eventDispatched(AWTEvent event) {
                        if (event.getID() == WindowEvent.WINDOW_ACTIVATED) {
                            WindowEvent e =
                                    (WindowEvent) event;
                            // Windows that are not JFrames, such as dialogs, are ignored in both
                            // branches.
                            if (!(e.getWindow() instanceof JFrame)) {
                                return;
                            }
                            deselectAll();
                            addJFrame(e.getWindow());
                            // addJFrame has just stored an item for this JFrame, so the lookup is
                            // not null.
                            windowToMenuItemMap.
                                    get(e.getWindow()
                                    ).setSelected(true);
                        } else if (event.getID() == WindowEvent.WINDOW_CLOSED) {
                            WindowEvent e =
                                    (WindowEvent) event;
                            if (!(e.getWindow() instanceof JFrame)) {
                                return;
                            }
                            JCheckBoxMenuItem mi =
                                    windowToMenuItemMap.
                                            remove(e.
                                                    getWindow());
                            // A closed frame that has no item in the map is tolerated.
                            if (mi != null) {
                                mi.setSelected(false);
                                remove(mi);
                            }

                            // Closing the owner frame removes this listener from the toolkit,
                            // which ends all further updates to this menu.
                            if (e.getWindow() == ownerFrame) {
                                Toolkit.getDefaultToolkit().removeAWTEventListener
                                        (this);
                            }
                        }
                    }};
        Toolkit.getDefaultToolkit
                ().addAWTEventListener(awtEventListener, AWTEvent.WINDOW_EVENT_MASK);
    }

    private void addJFrame(final Window window) {
        if (!(window instanceof JFrame)) {
            return;
        }
        // An already-known frame only has its text refreshed, which picks up a changed title on
        // the next activation, and it keeps its existing listener.
        String title = ((Frame) window).getTitle();
        JCheckBoxMenuItem menuItem =
                windowToMenuItemMap.get(window);
        if (menuItem != null) {
            menuItem.setText(title);
            return;
        }
        final JCheckBoxMenuItem mi =
                new JCheckBoxMenuItem(title);
        windowToMenuItemMap.
                put(window, mi);
        add(mi);
        // A newly added frame becomes the only checked item.
        deselectAll();
        mi.setSelected(true);
        mi.addActionListener
                (new ActionListener() {
                    // Choosing an item checks it alone, then shows and raises its frame.
                    public void actionPerformed(ActionEvent e) {
                        deselectAll();
                        mi.setSelected(true);
                        window.setVisible(true);
                        window.toFront();
                    }});
    }

    private void deselectAll() {
        // getItem returns null for separators, so the instanceof test skips them as well as the
        // plain Minimize item.
        int items = getItemCount();
        for (int i = 0; i < items; i++) {
            if (getItem(i) instanceof JCheckBoxMenuItem) {
                getItem(i).setSelected(false);
            }
        }
    }
}
