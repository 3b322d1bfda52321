/*
 * Checkbox input whose value is its selected state, so getValue never returns null and a required
 * check cannot fail.
 */
package org.tornenex.gui.parameters;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class CheckBoxParameter extends JCheckBox implements ParameterInput<Boolean, Boolean> {
	public Boolean getValue() {
		return isSelected();
	}

	public void setValue(Boolean value) {
		setSelected(value);
	}

	public JComponent getJComponent() {
		return this;
	}

}
