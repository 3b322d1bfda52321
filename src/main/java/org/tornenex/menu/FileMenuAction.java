/*
 * Builds the File menu's entries: a save-image action, a print action and, when requested, an exit
 * item, the first two made from the component and parent given to the constructor. The exit item
 * ends the JVM and uses a platform-specific label, with Q plus the menu shortcut key as its
 * accelerator on Mac. addExitMenuItemAction puts the same exit item into an existing menu.
 */
package org.tornenex.menu;

import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

import org.tornenex.gui.OS;
import org.tornenex.gui.ResourceBundleManager;
import org.tornenex.heatmap.Application;

public class FileMenuAction extends AbstractJComponentMenuAction {

    private SaveImageAction saveImgeAction;
    private PrintAction printAction;

    public FileMenuAction(JComponent c, Container parent, boolean showExit) {
        super(ResourceBundleManager.getDefault().getString("File.Menu"), c, parent, showExit);
    }


    /**
     * Only the Mac variant gets an accelerator; elsewhere the item has none.
     */
    public static MenuItemAction createExitMenuItemAction() {
        MenuItemAction action = null;

        if (OS.isMac()) {
            final KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_Q, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
            action = new MenuItemAction(ResourceBundleManager.getDefault().getString("Quit.Menu.Item.Mac"), ks);
        } else {
            action = new MenuItemAction(ResourceBundleManager.getDefault().getString("Quit.Menu.Item"));
        }

        action.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Exits the JVM with status 0 directly, without closing windows or asking
                        // first.
                        System.exit(0);
                    }
                }
        );
        return action;

    }

    @Override
    protected Object[] createSubComponents(final Object... objects) {

        List<Object> items = new ArrayList<Object>();

        this.saveImgeAction = new SaveImageAction(parent, getJComponent(), "Save Image");
        items.add(saveImgeAction);

        items.add(new JSeparator());

        printAction = new PrintAction();
        // Print is disabled when no component was supplied.
        printAction.setEnabled(getJComponent() != null);
        items.add(printAction);

        // The first argument is taken as the exit flag; a null there throws when unboxed in the
        // test below.
        Boolean showExit =  (Boolean) objects[0];

        // Add exit option if requested, unless the screen menu bar is used
        if (showExit && !OS.useScreenMenuBar()) {
            items.add(new JSeparator());
            items.add(createExitMenuItemAction());
        }

        return items.toArray();

    }


    public static void addExitMenuItemAction(JMenu fileMenu) {

        // Returns without adding anything when the application was started from R.
        if (Application.initFromREnvironment) {
            // Under R, we don't want to do this.
            return;
        }

        // Add exit option unless the screen menu bar is used
        if (!OS.useScreenMenuBar()) {
            // Adds a separator only when the menu already has items, so an empty menu does not
            // start with one.
            if (fileMenu.getItemCount() > 0) {
                fileMenu.add(new JSeparator());
            }
            fileMenu.add(createExitMenuItemAction());
        }
    }


}
