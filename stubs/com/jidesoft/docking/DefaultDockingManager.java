// Stand-in for JIDE's commercial docking framework: a plain holder of the docking settings, with no docking of its own.
package com.jidesoft.docking;

import java.awt.Container;

import javax.swing.RootPaneContainer;

/**
 * Holds the settings of a docking layout inside a container.
 */
public class DefaultDockingManager {

    private RootPaneContainer rootPaneContainer;
    private Container contentContainer;
    private Workspace workspace = new Workspace();
    private int initSplitPriority;
    private boolean showWorkspace = true;
    private boolean rearrangable = true;
    private boolean autohidable = true;
    private boolean floatable = true;
    private boolean showTitleBar = true;
    private boolean proportionalSplits;
    private boolean loadingLayoutData;

    public DefaultDockingManager(RootPaneContainer rootPaneContainer, Container contentContainer) {
        this.rootPaneContainer = rootPaneContainer;
        this.contentContainer = contentContainer;
    }

    public void setInitSplitPriority(int initSplitPriority) {
        this.initSplitPriority = initSplitPriority;
    }

    public void setShowWorkspace(boolean showWorkspace) {
        this.showWorkspace = showWorkspace;
    }

    public void setRearrangable(boolean rearrangable) {
        this.rearrangable = rearrangable;
    }

    public void setAutohidable(boolean autohidable) {
        this.autohidable = autohidable;
    }

    public void setFloatable(boolean floatable) {
        this.floatable = floatable;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    public void setProportionalSplits(boolean proportionalSplits) {
        this.proportionalSplits = proportionalSplits;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    /**
     * Marks the start of loading a layout.
     */
    public void beginLoadLayoutData() {
        loadingLayoutData = true;
    }

    /**
     * The central area of the docking layout.
     */
    public static class Workspace {
        private boolean acceptDockableFrame = true;

        public void setAcceptDockableFrame(boolean acceptDockableFrame) {
            this.acceptDockableFrame = acceptDockableFrame;
        }
    }
}
