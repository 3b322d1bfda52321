// Stand-in for the Mac OS X application adapter: routes the Mac application menu's Quit and About to the program's methods through java.awt.Desktop.
package apple.dts.samplecode.osxadapter;

import java.awt.Desktop;
import java.lang.reflect.Method;

/**
 * Routes the Mac application menu's Quit and About items to methods of the program.
 */
public class OSXAdapter {

    /**
     * Quit in the application menu calls the given method of target, which ends the program.
     */
    public static void setQuitHandler(final Object target, final Method handler) {
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.APP_QUIT_HANDLER)) {
            return;
        }
        Desktop.getDesktop().setQuitHandler((event, response) -> {
            invoke(target, handler);
            // reached only when the handler did not end the program
            response.cancelQuit();
        });
    }

    /**
     * About in the application menu calls the given method of target.
     */
    public static void setAboutHandler(final Object target, final Method handler) {
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.APP_ABOUT)) {
            return;
        }
        Desktop.getDesktop().setAboutHandler(event -> invoke(target, handler));
    }

    private static void invoke(Object target, Method handler) {
        try {
            handler.invoke(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
