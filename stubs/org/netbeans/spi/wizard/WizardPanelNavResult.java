// Stand-in for the wizard library's WizardPanelNavResult (not served by any registry): a page's answer to Next or Finish.
package org.netbeans.spi.wizard;

/**
 * What the wizard does after a page's allowNext or allowFinish: go on, or stay on the page.
 */
public final class WizardPanelNavResult {

    public static final WizardPanelNavResult PROCEED = new WizardPanelNavResult();
    public static final WizardPanelNavResult REMAIN_ON_PAGE = new WizardPanelNavResult();
}
