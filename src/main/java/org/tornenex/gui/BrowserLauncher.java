package org.tornenex.gui;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens a web page in the user's browser.
 */
public class BrowserLauncher {

    private BrowserLauncher() {
    }

    /**
     * Opens the given URL through the desktop, or else through the platform's open command.
     *
     * @throws IOException when no browser can be started
     */
    public static void openURL(String url) throws IOException {
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            try {
                Desktop.getDesktop().browse(new URI(url));
                return;
            } catch (URISyntaxException e) {
                throw new IOException(e);
            } catch (IOException e) {
                // the platform's command below is tried next
            }
        }
        String os = System.getProperty("os.name", "").toLowerCase();
        String[] command;
        if (OS.isMac()) {
            command = new String[]{"open", url};
        } else if (os.startsWith("windows")) {
            command = new String[]{"rundll32", "url.dll,FileProtocolHandler", url};
        } else {
            command = new String[]{"xdg-open", url};
        }
        Runtime.getRuntime().exec(command);
    }
}
