// Stand-in for the wizard library's WizardException (not served by any registry): a result producer's failure at Finish.
package org.netbeans.spi.wizard;

/**
 * Thrown by a result producer when it cannot finish; the wizard shows the message and stays open.
 */
public class WizardException extends Exception {
}
