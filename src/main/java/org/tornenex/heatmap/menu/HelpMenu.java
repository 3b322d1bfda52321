/*
 * Builds the Help menu with a web-site item and an About item, and adds itself to the supplied
 * menu bar so callers need not do so. On macOS, unless the application was started from an R
 * environment, it also registers its own quit and about methods with the system application menu
 * through OSXAdapter reflection.
 */
package org.tornenex.heatmap.menu;

import apple.dts.samplecode.osxadapter.OSXAdapter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;
import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.tornenex.gui.BrowserLauncher;
import org.tornenex.gui.OS;
import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMapPanel;

public class HelpMenu extends JMenu {

    private static final String RIGER_WEB_SITE = "http://heatmap.example/software";

    private HeatMapPanel heatMap;

    public HelpMenu(final HeatMapMenuBar heatMapMenuBar,
                    final HeatMapPanel heatMap) {
        super(Application.getString("Help.Menu"));
        this.heatMap = heatMap;

        // About menu item
        final JMenuItem aboutMenuItem =
                new JMenuItem("About Data Visualization Explorer");
        ActionListener helpListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == aboutMenuItem) {
                    heatMap.showAboutDialog();
                }
            }
        };
        aboutMenuItem.addActionListener(helpListener);

        // Registration looks the methods up by name on this class, so quit and about must keep
        // their names and empty parameter lists; any failure is swallowed so the menu still
        // builds.
        if (OS.isMac() && !Application.initFromREnvironment) {
            try {
                OSXAdapter.setQuitHandler
                        (this, getClass().getDeclaredMethod("quit",
                                (Class[]) null));
            } catch (Exception e) {
                // ignore
            }
            try {
                OSXAdapter.setAboutHandler
                        (this, getClass().getDeclaredMethod("about",
                                (Class[]) null));
            } catch (Exception e) {
                // ignore
            }
        }

        add(new AbstractAction("Data Visualization Explorer web site") {

            public void actionPerformed(ActionEvent e) {
                // Tries the JNLP BasicService first; any Throwable, including the service being
                // absent, falls back to BrowserLauncher, and an IOException there is ignored, so
                // the click then does nothing.
                try {
                    BasicService bs = (BasicService) ServiceManager.lookup
                            ("javax.jnlp.BasicService");
                    bs.showDocument(new URL(RIGER_WEB_SITE));
                } catch (Throwable x) {
                    // jnlp service unavailable -- fall back to the browser launcher
                    try {
                        BrowserLauncher.openURL(RIGER_WEB_SITE);
                    } catch (IOException e1) {
                        // ignore
                    }
                }
            }
        });

        add(aboutMenuItem);
        // The menu is placed on the bar as the last construction step, after both items exist.
        heatMapMenuBar.add(this);
    }

    /*
     * Mac OS X quit and about handlers
     */
    public void quit() {
        // Ends the whole JVM with status 0, not only this window.
        System.exit(0);
    }

    public void about() {
        heatMap.showAboutDialog();
    }
}
