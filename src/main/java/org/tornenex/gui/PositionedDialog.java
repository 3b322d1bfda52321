package org.tornenex.gui;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;

import org.tornenex.heatmap.Application;

/**
 * A dialog that the first time it is shown is placed over the centre of its owner, or of the
 * screen when it has none. Later showings keep the place where the user left it.
 */
public class PositionedDialog extends JDialog {

    private boolean positioned = false;

    protected PositionedDialog(Window owner) {
        super(owner);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    /**
     * Creates a dialog owned by the current frame.
     */
    public static PositionedDialog createInstance() {
        return new PositionedDialog(Application.getCurrentFrame());
    }

    /**
     * Creates a dialog owned by the window holding the given component.
     *
     * @param parent a window or a component in one; may be null
     */
    public static PositionedDialog createInstance(Component parent) {
        return new PositionedDialog(UIUtil.getWindowForComponent(parent));
    }

    public void setVisible(boolean visible) {
        if (visible && !positioned) {
            positioned = true;
            setLocationRelativeTo(getOwner() != null && getOwner().isShowing() ? getOwner() : null);
        }
        super.setVisible(visible);
    }
}
