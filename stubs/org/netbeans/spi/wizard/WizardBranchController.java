// Stand-in for the wizard library's WizardBranchController (not served by any registry): a wizard whose later steps depend on the settings.
package org.netbeans.spi.wizard;

import java.util.Collections;
import java.util.Map;

/**
 * A wizard made of a few base pages followed by the steps of another wizard, which
 * getWizardForStep chooses from the settings after the last base step.
 */
public abstract class WizardBranchController {

    private final Wizard base;

    protected WizardBranchController(WizardPage[] pages) {
        base = new Wizard(null, null, pages, null);
    }

    /**
     * @param step     the last base step
     * @param settings the wizard's settings
     * @return the wizard whose steps follow the base steps, or null for none
     */
    protected abstract Wizard getWizardForStep(String step, Map settings);

    public Wizard createWizard() {
        return new BranchingWizard();
    }

    private class BranchingWizard extends Wizard {

        /**
         * The settings of the last getAllSteps, which pick the branch for getPage.
         */
        private Map lastSettings;

        BranchingWizard() {
            super(null, new Class[0], null, null);
        }

        private String lastBaseStep() {
            String[] steps = base.getAllSteps(null);
            return steps[steps.length - 1];
        }

        private Wizard branch(Map settings) {
            return getWizardForStep(lastBaseStep(), settings != null ? settings : Collections.EMPTY_MAP);
        }

        public String getTitle() {
            Wizard w = branch(null);
            return w != null ? w.getTitle() : null;
        }

        public String[] getAllSteps(Map settings) {
            lastSettings = settings;
            String[] baseSteps = base.getAllSteps(settings);
            Wizard w = branch(settings);
            if (w == null) {
                return baseSteps;
            }
            String[] branchSteps = w.getAllSteps(settings);
            String[] steps = new String[baseSteps.length + branchSteps.length];
            System.arraycopy(baseSteps, 0, steps, 0, baseSteps.length);
            System.arraycopy(branchSteps, 0, steps, baseSteps.length, branchSteps.length);
            return steps;
        }

        public String getStepDescription(String step) {
            String description = base.getStepDescription(step);
            return description != null ? description : branch(lastSettings).getStepDescription(step);
        }

        public WizardPage getPage(String step) {
            WizardPage page = base.getPage(step);
            return page != null ? page : branch(lastSettings).getPage(step);
        }

        public Object finish(Map settings) throws WizardException {
            Wizard w = branch(settings);
            return w != null ? w.finish(settings) : null;
        }

        public boolean cancel(Map settings) {
            Wizard w = branch(settings);
            return w == null || w.cancel(settings);
        }
    }
}
