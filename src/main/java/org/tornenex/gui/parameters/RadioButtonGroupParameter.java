/*
 * Shows one radio button per choice, each with a 4dlu gap above it, all in one ButtonGroup so at
 * most one is selected. The value is the label text of the selected button.
 */
package org.tornenex.gui.parameters;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RadioButtonGroupParameter extends JPanel implements ParameterInput<String, String> {
	private ButtonGroup buttonGroup;
	
	public RadioButtonGroupParameter(String[] choices, String defaultValue) {
		buttonGroup = new ButtonGroup();
		FormLayout formLayout = new FormLayout("left:[80dlu,pref]", "");
		setLayout(formLayout);
		CellConstraints cc = new CellConstraints();
		// choices must not be null. Duplicate labels give buttons that getValue and setValue
		// cannot tell apart.
		for (int i = 0; i < choices.length; i++) {
			formLayout.appendRow(RowSpec.decode("4dlu"));
			formLayout.appendRow(RowSpec.decode("p"));
			JRadioButton btn = new JRadioButton(choices[i], false);
			// Only a choice equal to defaultValue starts selected. With no match nothing is
			// selected and getValue returns null, which a required parameter rejects.
			if (choices[i].equals(defaultValue)) {
				btn.setSelected(true);
			}
			buttonGroup.add(btn);
			add(btn, cc.xy(1, formLayout.getRowCount()));
		}
	}
	
	public String getValue() {
		// the button model carries no selected objects, so look up the selected button's text
		Enumeration<AbstractButton> e = buttonGroup.getElements();
		while (e.hasMoreElements()) {
			AbstractButton btn = e.nextElement();
			if (btn.isSelected()) {
				return btn.getText();
			}
		}
		return null;
	}

	/**
	 * Selects the first button whose text equals value. A value that matches no label leaves the
	 * current selection in place.
	 */
	public void setValue(String value) {
		Enumeration<AbstractButton> e = buttonGroup.getElements();
		while (e.hasMoreElements()) {
			AbstractButton btn = e.nextElement();
			if (btn.getText().equals(value)) {
				btn.setSelected(true);
				break;
			}
		}
	}

	public JComponent getJComponent() {
		return this;
	}


}
