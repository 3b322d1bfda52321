/*
 * Combo box input whose value is the selected item, which is null when the box is empty. setValue
 * replaces the whole choice list instead of selecting an item.
 */
package org.tornenex.gui.parameters;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class ComboBoxParameter extends JComboBox implements ParameterInput<Object, Object[]>{

	public Object getValue() {
		return getSelectedItem();
	}

	public void setValue(Object[] value) {
		removeAllItems();
		if (value != null) {
			for (int i = 0; i < value.length; i++) {
				addItem(value[i]);
			}
		}
	}

	public JComponent getJComponent() {
		return this;
	}

}
