// Stand-in for the wizard library's Wizard (not served by any registry): the steps of a wizard, their pages and its result producer.
package org.netbeans.spi.wizard;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A sequence of steps, one page each, made with WizardPage.createWizard or a
 * WizardBranchController and shown by WizardDisplayerImpl.
 */
public class Wizard {

    private final String title;
    private final Class[] pageClasses;
    private final Map<String, WizardPage> pages = new HashMap<String, WizardPage>();
    private final WizardPage.WizardResultProducer producer;

    /**
     * @param pageClasses the page classes, or null when pages are given
     * @param pages       pages already made, used when pageClasses is null
     */
    Wizard(String title, Class[] pageClasses, WizardPage[] pages, WizardPage.WizardResultProducer producer) {
        this.title = title;
        this.producer = producer;
        if (pageClasses == null) {
            pageClasses = new Class[pages.length];
            for (int i = 0; i < pages.length; i++) {
                pageClasses[i] = pages[i].getClass();
                this.pages.put(pageClasses[i].getName(), pages[i]);
            }
        }
        this.pageClasses = pageClasses;
    }

    public String getTitle() {
        return title;
    }

    /**
     * @return the steps as the settings now stand; a step is the class name of its page
     */
    public String[] getAllSteps(Map settings) {
        String[] steps = new String[pageClasses.length];
        for (int i = 0; i < steps.length; i++) {
            steps[i] = pageClasses[i].getName();
        }
        return steps;
    }

    /**
     * @return what the page class's static getDescription() returns, else its simple name
     */
    public String getStepDescription(String step) {
        for (Class c : pageClasses) {
            if (c.getName().equals(step)) {
                try {
                    Method m = c.getMethod("getDescription");
                    return (String) m.invoke(null);
                } catch (Exception e) {
                    return c.getSimpleName();
                }
            }
        }
        return null;
    }

    /**
     * @return the page of the step, made at the first call
     */
    public WizardPage getPage(String step) {
        WizardPage page = pages.get(step);
        if (page == null) {
            for (Class c : pageClasses) {
                if (c.getName().equals(step)) {
                    try {
                        page = (WizardPage) c.getDeclaredConstructor().newInstance();
                    } catch (Exception e) {
                        throw new IllegalStateException("Unable to create the page " + step + ".", e);
                    }
                    pages.put(step, page);
                }
            }
        }
        return page;
    }

    public Object finish(Map settings) throws WizardException {
        return producer != null ? producer.finish(settings) : null;
    }

    /**
     * @return true if the wizard may close
     */
    public boolean cancel(Map settings) {
        return producer == null || producer.cancel(settings);
    }
}
