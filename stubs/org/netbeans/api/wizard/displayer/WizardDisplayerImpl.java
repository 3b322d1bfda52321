// Stand-in for the wizard library's WizardDisplayerImpl (not served by any registry): shows a wizard in a dialog with Back, Next, Finish and Cancel.
package org.netbeans.api.wizard.displayer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardException;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

/**
 * Shows a wizard in a modal dialog: the step's number and title on top, its page in the middle, its
 * problem and the Back, Next, Finish and Cancel buttons below. Next asks the page's allowNext,
 * Finish its allowFinish and then the wizard's result producer; Cancel and the close box ask the
 * producer's cancel. Finish is offered on the last step. One displayer shows one wizard.
 */
public class WizardDisplayerImpl {

    private Wizard wizard;
    private Map settings;
    private JDialog dialog;
    private String[] steps;
    private int index;
    private WizardPage page;
    private Object result;

    private final JLabel stepLabel = new JLabel();
    private final JPanel pageHolder = new JPanel(new BorderLayout());
    private final JLabel problemLabel = new JLabel(" ");
    private final JButton backButton = new JButton("< Back");
    private final JButton nextButton = new JButton("Next >");
    private final JButton finishButton = new JButton("Finish");
    private final JButton cancelButton = new JButton("Cancel");

    /**
     * Shows the wizard and returns when it closes.
     *
     * @param bounds            the dialog's size, and its place unless x and y are 0 (then it is
     *                          centred); null to use 600 x 400
     * @param helpAction        not shown
     * @param initialProperties the settings map the pages share (the map itself is used), or null
     * @return what the result producer returned at Finish, or null when cancelled
     */
    public Object show(Wizard wizard, Rectangle bounds, Action helpAction, Map initialProperties) {
        JDialog d = createDialog(wizard, null, initialProperties);
        if (bounds != null) {
            d.setSize(bounds.width, bounds.height);
            if (bounds.x != 0 || bounds.y != 0) {
                d.setLocation(bounds.x, bounds.y);
            } else {
                d.setLocationRelativeTo(null);
            }
        }
        d.setVisible(true);
        return result;
    }

    /**
     * Builds the modal dialog of the wizard at its first step without showing it, so the caller
     * can keep the dialog (pages may close it) before calling setVisible(true).
     *
     * @param settings the settings map the pages share (the map itself is used), or null
     */
    public JDialog createDialog(Wizard wizard, Window owner, Map settings) {
        this.wizard = wizard;
        this.settings = settings != null ? settings : new HashMap();
        dialog = new JDialog(owner, wizard.getTitle());
        dialog.setModal(true);
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });

        stepLabel.setFont(stepLabel.getFont().deriveFont(Font.BOLD));
        stepLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        problemLabel.setForeground(Color.RED);
        problemLabel.setBorder(BorderFactory.createEmptyBorder(4, 10, 4, 10));
        pageHolder.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(backButton);
        buttons.add(nextButton);
        buttons.add(finishButton);
        buttons.add(cancelButton);
        JPanel south = new JPanel(new BorderLayout());
        south.add(problemLabel, BorderLayout.NORTH);
        south.add(buttons, BorderLayout.SOUTH);

        dialog.getContentPane().add(stepLabel, BorderLayout.NORTH);
        dialog.getContentPane().add(pageHolder, BorderLayout.CENTER);
        dialog.getContentPane().add(south, BorderLayout.SOUTH);

        backButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showStep(index - 1);
            }
        });
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                next();
            }
        });
        finishButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                finish();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });

        // packed so the dialog is displayable at once: a page may dispose it before it shows
        dialog.pack();
        showStep(0);
        dialog.setSize(600, 400);
        dialog.setLocationRelativeTo(owner);
        return dialog;
    }

    private void showStep(int i) {
        steps = wizard.getAllSteps(settings);
        index = i;
        page = wizard.getPage(steps[i]);
        page.attach(settings, new Runnable() {
            public void run() {
                if (SwingUtilities.isEventDispatchThread()) {
                    updateButtons();
                } else {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            updateButtons();
                        }
                    });
                }
            }
        });
        pageHolder.removeAll();
        pageHolder.add(page);
        pageHolder.revalidate();
        pageHolder.repaint();

        stepLabel.setText("Step " + (i + 1) + " of " + steps.length + ": " + wizard.getStepDescription(steps[i]));
        updateButtons();
    }

    private void updateButtons() {
        boolean busy = page.isBusy();
        boolean ok = !busy && page.getProblem() == null;
        boolean last = index == steps.length - 1;
        problemLabel.setText(page.getProblem() != null ? page.getProblem() : " ");
        backButton.setEnabled(!busy && index > 0);
        nextButton.setEnabled(ok && !last);
        finishButton.setEnabled(ok && last);
    }

    private void next() {
        WizardPanelNavResult r = page.allowNext(steps[index], settings, wizard);
        // a page may close the dialog, for example when the connection fails
        if (r == WizardPanelNavResult.PROCEED && dialog.isDisplayable()) {
            showStep(index + 1);
        }
    }

    private void finish() {
        WizardPanelNavResult r = page.allowFinish(steps[index], settings, wizard);
        if (r != WizardPanelNavResult.PROCEED || !dialog.isDisplayable()) {
            return;
        }
        try {
            result = wizard.finish(settings);
            dialog.dispose();
        } catch (WizardException e) {
            JOptionPane.showMessageDialog(dialog, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void cancel() {
        if (wizard.cancel(settings)) {
            result = null;
            dialog.dispose();
        }
    }
}
