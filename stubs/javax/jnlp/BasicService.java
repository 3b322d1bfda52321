// Stand-in for the Java Web Start (JNLP) API, which is gone from Java 17: the basic service of a Web Start launch.
package javax.jnlp;

import java.net.URL;

/**
 * The services of the Web Start launch that started the program.
 */
public interface BasicService {

    /**
     * Shows the given page in the browser.
     *
     * @return whether the page was shown
     */
    boolean showDocument(URL url);
}
