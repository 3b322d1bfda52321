// Stand-in for the Java Web Start (JNLP) API, which is gone from Java 17: thrown when a service is not available.
package javax.jnlp;

/**
 * Thrown by ServiceManager.lookup when the named service is not available.
 */
public class UnavailableServiceException extends Exception {

    public UnavailableServiceException(String message) {
        super(message);
    }
}
