// Stand-in for the wizard library's WizardPage (not served by any registry): one page of a wizard, reading and writing the wizard's settings.
package org.netbeans.spi.wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * A page of a wizard. Subclasses fill the panel, usually in renderingPage, and check their input in
 * allowNext or allowFinish. A page class may declare a static getDescription() that gives the
 * title of its step. The settings map is shared by all pages of a wizard and is handed to the
 * result producer at Finish. A page with a problem, or a busy page, cannot go forward.
 */
public class WizardPage extends JPanel {

    /**
     * Called by the wizard at Finish and at Cancel with the settings map.
     */
    public interface WizardResultProducer {

        /**
         * @return the result of the wizard
         * @throws WizardException to keep the wizard open and show the message
         */
        Object finish(Map wizardData) throws WizardException;

        /**
         * @return true if the wizard may close
         */
        boolean cancel(Map settings);
    }

    private final boolean autoListen;
    private boolean listening;
    private Map wizardData = new HashMap();
    private volatile String problem;
    private volatile boolean busy;
    private Runnable stateListener;

    /**
     * A page that clears its problem whenever the user edits one of its fields.
     */
    public WizardPage() {
        this(true);
    }

    /**
     * @param autoListen true to clear the problem whenever the user edits one of the page's fields
     */
    public WizardPage(boolean autoListen) {
        this.autoListen = autoListen;
    }

    /**
     * Creates a wizard showing one page of each class, in order. Pages are made (with their
     * no-argument constructors) when first shown and kept for Back; the step of a page is its
     * class name.
     */
    public static Wizard createWizard(String title, Class[] pageClasses, WizardResultProducer producer) {
        return new Wizard(title, pageClasses, null, producer);
    }

    /**
     * Called each time the page is about to be shown, on the event thread.
     */
    protected void renderingPage() {
    }

    public WizardPanelNavResult allowNext(String stepName, Map settings, Wizard wizard) {
        return WizardPanelNavResult.PROCEED;
    }

    public WizardPanelNavResult allowFinish(String stepName, Map settings, Wizard wizard) {
        return WizardPanelNavResult.PROCEED;
    }

    public Object getWizardData(Object key) {
        return wizardData.get(key);
    }

    public void putWizardData(Object key, Object value) {
        wizardData.put(key, value);
    }

    public Map getWizardDataMap() {
        return wizardData;
    }

    /**
     * Shows the problem under the page and disables Next and Finish until it is cleared with null.
     */
    public void setProblem(String problem) {
        this.problem = problem;
        fireStateChanged();
    }

    public String getProblem() {
        return problem;
    }

    /**
     * A busy page (one waiting for a background job) cannot be left except by Cancel. May be
     * called from any thread.
     */
    public void setBusy(boolean busy) {
        this.busy = busy;
        fireStateChanged();
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * Called by the displayer each time it shows the page: joins the page to the wizard's settings
     * map and to a listener told when the problem or the busy state changes, then calls
     * renderingPage.
     */
    public void attach(Map wizardData, Runnable stateListener) {
        this.wizardData = wizardData;
        this.stateListener = stateListener;
        if (autoListen && !listening) {
            listening = true;
            listen(this);
        }
        renderingPage();
    }

    private void fireStateChanged() {
        Runnable l = stateListener;
        if (l != null) {
            l.run();
        }
    }

    private void listen(Container container) {
        for (Component c : container.getComponents()) {
            if (c instanceof JTextComponent) {
                ((JTextComponent) c).getDocument().addDocumentListener(new DocumentListener() {
                    public void insertUpdate(DocumentEvent e) {
                        setProblem(null);
                    }

                    public void removeUpdate(DocumentEvent e) {
                        setProblem(null);
                    }

                    public void changedUpdate(DocumentEvent e) {
                        setProblem(null);
                    }
                });
            } else if (c instanceof AbstractButton) {
                ((AbstractButton) c).addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        setProblem(null);
                    }
                });
            }
            if (c instanceof Container) {
                listen((Container) c);
            }
        }
    }
}
