/*
 * Lets the user enter a minimum, mean and maximum. On Update it parses and checks them, then
 * notifies action listeners. The setters keep each field and its text box in step, and the
 * constructor uses them to start at -3, 0 and 3. Each value is written to its field as soon as it
 * parses, so a later failure leaves the earlier fields updated and fires no event.
 */
package org.tornenex.heatmap;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.tornenex.gui.ActionListenerHelper;
import org.tornenex.gui.UIUtil;
import org.tornenex.io.IOUtil;

class ColorSchemeLegendInputPanel extends JPanel {

    private double min;
    private double mid;
    private double max;
    /**
     * These are created by field initializers, which run before the constructor body, so the
     * setters called there can already write to them.
     */
    private JTextField minimumTextField = new JTextField(10);
    private JTextField maximumTextField = new JTextField(10);
    private JTextField meanTextField = new JTextField(10);
    private ActionListenerHelper actionListenerHelper = new ActionListenerHelper();

    ColorSchemeLegendInputPanel() {
        setMin(-3);
        setMid(0);
        setMax(3);

        CellConstraints cc = new CellConstraints();

        setLayout(new FormLayout("pref, 4dlu, pref",
                "pref, 2dlu, pref, 2dlu, pref, 2dlu, pref"));

        JButton updateButton = new JButton("Update");

        updateButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    // If the text does not parse, the assignment never happens: "abc" leaves min
                    // at its old value, and neither max nor mid is read.
                    min = IOUtil.parseDouble(minimumTextField.getText().trim());
                } catch (NumberFormatException e2) {
                    UIUtil.showErrorDialog(ColorSchemeLegendInputPanel.this, "Minimum is not a number.");
                    return;
                }
                try {
                    max = IOUtil.parseDouble(maximumTextField.getText().trim());
                } catch (NumberFormatException e2) {
                    UIUtil.showErrorDialog(ColorSchemeLegendInputPanel.this, "Maximum is not a number.");
                    return;
                }
                try {
                    mid = IOUtil.parseDouble(meanTextField.getText().trim());
                } catch (NumberFormatException e2) {
                    UIUtil.showErrorDialog(ColorSchemeLegendInputPanel.this, "Mean is not a number.");
                    return;
                }
                // The mean must lie strictly between the bounds. With min -3 and max 3, a mean of
                // -3 is rejected and 2.9 is accepted. These two checks together also force min <
                // max.
                if (mid <= min) {
                    UIUtil.showErrorDialog(ColorSchemeLegendInputPanel.this, "Mean must be greater than minimum.");
                    return;
                }
                if (mid >= max) {
                    UIUtil.showErrorDialog(ColorSchemeLegendInputPanel.this, "Mean must be less than than maximum.");
                    return;
                }
                // Notifies the listeners held in the panel's listenerList, passing this panel and
                // the button's event.
                ActionListenerHelper.fireActionPerformed(listenerList, ColorSchemeLegendInputPanel.this, e);
            }
        });
        add(new JLabel("Minimum"), cc.xy(1, 1));
        add(minimumTextField, cc.xy(3, 1));
        add(new JLabel("Maximum"), cc.xy(1, 3));
        add(maximumTextField, cc.xy(3, 3));
        add(new JLabel("Mean"), cc.xy(1, 5));
        add(meanTextField, cc.xy(3, 5));
        add(updateButton, cc.xy(1, 7));
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
        // Concatenation gives text such as "-3.0", which is what Update parses back.
        minimumTextField.setText("" + min);
    }

    public double getMid() {
        return mid;
    }

    public void setMid(double mid) {
        this.mid = mid;
        meanTextField.setText("" + mid);
    }

    public void addActionListener(ActionListener l) {
        // Listeners are stored in the inherited listenerList, the same list the Update handler
        // fires to.
        actionListenerHelper.addActionListener(listenerList, l);
    }

    public void removeActionListener(ActionListener l) {
        actionListenerHelper.removeActionListener(listenerList, l);
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
        maximumTextField.setText("" + max);
    }
}
