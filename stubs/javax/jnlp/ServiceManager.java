// Stand-in for the Java Web Start (JNLP) API, which is gone from Java 17: no program runs under Web Start, so no service is ever available.
package javax.jnlp;

/**
 * Looks up the services of a Web Start launch.
 */
public final class ServiceManager {

    /**
     * Without Web Start there are no services: every lookup reports the service unavailable.
     *
     * @throws UnavailableServiceException always
     */
    public static Object lookup(String name) throws UnavailableServiceException {
        throw new UnavailableServiceException(name + " is not available: the program was not started by Java Web Start.");
    }
}
