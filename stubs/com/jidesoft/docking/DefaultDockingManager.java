// Stand-in for JIDE's commercial docking framework: it takes the docking settings and does no docking of its own.
package com.jidesoft.docking;

import java.awt.Container;

import javax.swing.RootPaneContainer;

/**
 * Takes the settings of a docking layout inside a container; the plain layout needs none of them.
 */
public class DefaultDockingManager {

    private Workspace workspace = new Workspace();

    public DefaultDockingManager(RootPaneContainer rootPaneContainer, Container contentContainer) {
    }

    public void setInitSplitPriority(int initSplitPriority) {
    }

    public void setShowWorkspace(boolean showWorkspace) {
    }

    public void setRearrangable(boolean rearrangable) {
    }

    public void setAutohidable(boolean autohidable) {
    }

    public void setFloatable(boolean floatable) {
    }

    public void setShowTitleBar(boolean showTitleBar) {
    }

    public void setProportionalSplits(boolean proportionalSplits) {
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public void beginLoadLayoutData() {
    }

    /**
     * The central area of the docking layout.
     */
    public static class Workspace {

        public void setAcceptDockableFrame(boolean acceptDockableFrame) {
        }
    }
}
