/*
 * Builds a form of labelled parameter inputs and reads their values back by name. Each add method
 * appends rows to a growing two-column FormLayout: createLabel adds a row with the name in column
 * 1, and the input goes into column 3 of that same row. An optional description row follows, and a
 * 4dlu spacer closes the entry. Inputs are kept by name in parameterNameToComponent, which
 * getParameterValue and getParameterValueMap query later. A null value for a name not in
 * optionalParameters shows an error dialog and throws, which aborts the read.
 */
package org.tornenex.gui.parameters;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

import org.tornenex.gui.FTPFile;
import org.tornenex.gui.FTPList;
import org.tornenex.gui.FileChooser;
import org.tornenex.gui.OKCancelDialog;
import org.tornenex.gui.UIUtil;
import org.tornenex.heatmap.Application;
import org.jdesktop.swingx.JXHyperlink;

public class AlgorithmInputPanel extends JPanel {
	protected FormLayout formLayout;
	protected JPanel parameterPanel;
	protected CellConstraints cc;
	/**
	 * Keyed by parameter name in insertion order. Adding a name twice replaces the stored input,
	 * but the earlier widgets stay on the panel.
	 */
	private Map<String, ParameterInput<?, ?>> parameterNameToComponent;
	/**
	 * Names whose input may return null; any other name with a null value makes getParameterValue
	 * throw. The required flag of the add methods only makes the label bold and does not touch
	 * this set.
	 */
	private Set<String> optionalParameters = new HashSet<String>();
	
	public AlgorithmInputPanel() {
		formLayout = new FormLayout(UIUtil.createColumnStringForTwoColumnFormLayout(), "");
		parameterPanel = new JPanel(formLayout);
		cc = new CellConstraints();
		// The outer layout has two rows and the form sits in the second, so the first row stays
		// empty.
		setLayout(new FormLayout("pref", "pref, pref"));
		add(parameterPanel, cc.xy(1, 2));
		parameterNameToComponent = new LinkedHashMap<String, ParameterInput<?, ?>>();
		JLabel requiredLabel = new JLabel("Fields in bold are required.");
		requiredLabel.setFont(requiredLabel.getFont().deriveFont(Font.BOLD));
		// The first form row holds the bold note spanning every column, followed by a 6dlu gap
		// before the first parameter.
		formLayout.appendRow(RowSpec.decode("p"));
		parameterPanel.add(requiredLabel, cc.xyw(1, formLayout.getRowCount(), formLayout.getColumnCount()));
		formLayout.appendRow(RowSpec.decode("6dlu"));
	}
	
	/**
	 * Adds a checkbox to the panel with the given parameter name and
	 * description. The parameter can be retrieved using the given name using
	 * <CODE>getParameterValue</CODE>.
	 * @param parameter parameter name
	 * @param selected initial value
	 * @param description
	 */
	public void addCheckBox(String parameter, boolean selected, String description, boolean required) {
		createLabel(parameter, required);
		CheckBoxParameter c = new CheckBoxParameter();
		c.setSelected(selected);
		// getRowCount is the row createLabel just appended, so the input lines up beside its
		// label.
		parameterPanel.add(c, cc.xy(3, formLayout.getRowCount()));
		parameterNameToComponent.put(parameter, c);
		addDescription(description);
		formLayout.appendRow(RowSpec.decode("4dlu"));
	}
	
	/**
	 * Adds a combo box to the panel with the given parameter, description, and
	 * state.
	 * @param parameter
	 * @param choices
	 * @param description
	 */
	public void addComboBox(String parameter, Object[] choices, Object defaultValue, String description) {
		createLabel(parameter, true);
		ComboBoxParameter c = new ComboBoxParameter();
		if (choices != null) {
			for (Object value : choices) {
				c.addItem(value);
			}
		}
		// On a non-editable JComboBox, a default that is not among the choices leaves the
		// selection unchanged.
		if (defaultValue != null) {
			c.setSelectedItem(defaultValue);
		} else if (c.getItemCount() > 0) {
			c.setSelectedIndex(0);
		}
		parameterPanel.add(c, cc.xy(3, formLayout.getRowCount()));
		parameterNameToComponent.put(parameter, c);
		addDescription(description);
		formLayout.appendRow(RowSpec.decode("4dlu"));
	}

	public void addTextEntry(String parameter, String description) {
		createLabel(parameter, true);
		// The text area itself is the registered input; it lives inside the dialog, and only a
		// link that opens it sits on the form.
		final TextAreaParameter textAreaParameter = new TextAreaParameter();
		final OKCancelDialog textEntryDialog = new OKCancelDialog("Enter Text", description,  null){
			protected JComponent getContent() {
				return UIUtil.createScrollPane(textAreaParameter);
			}

			// Nothing is copied on OK, because the value is read straight from the text area when
			// the parameters are collected.
			protected void ok() {}
		};
		JXHyperlink textEntryButton = new JXHyperlink(new AbstractAction("Enter Text") {
			public void actionPerformed(ActionEvent e) {
				textEntryDialog.show();
			}
		});
		parameterPanel.add(textEntryButton, cc.xy(3, formLayout.getRowCount()));
		parameterNameToComponent.put(parameter, textAreaParameter);
		addDescription(description);
		formLayout.appendRow(RowSpec.decode("4dlu"));
	}
	
	public void addFileInput(String parameter) {
		createLabel(parameter, true);
		final TextFieldParameter textField = new TextFieldParameter();
		JXHyperlink uploadBtn = new JXHyperlink(new AbstractAction("Upload File") {
			public void actionPerformed(ActionEvent e) {
				File file = FileChooser.showOpenDialog(Application.getCurrentFrame());
				if (file != null) {
					// Prefers the canonical path and falls back to the path as given if resolving
					// it fails.
					try {
						textField.setText(file.getCanonicalPath());
					} catch (IOException e1) {
						textField.setText(file.getPath());
					}
				}
			}
		});
		JXHyperlink ftpSiteBtn = null;
		// no remote host is configured, so the website browser is never shown
		final String host = null;
		if (host != null) {
			final String dir = null;
			final Comparator<String> comparator = null;
			final ListCellRenderer listCellRenderer = null;
			
			final OKCancelDialog browseWebsiteDialog = new OKCancelDialog("Browse Website", null,  null){
				FTPList ftpList;
				protected JComponent getContent() {
					ftpList = new FTPList(host, dir, comparator);
					if (listCellRenderer != null) {
						ftpList.setCellRenderer(listCellRenderer);
					}
					return UIUtil.createScrollPane(ftpList);
				}
				
				protected void ok() {
					Object[] selectedValues = ftpList.getSelectedValues();
					FTPFile[] values = new FTPFile[selectedValues.length];
					StringBuffer text = new StringBuffer();
					for (int i = 0; i < selectedValues.length; i++) {
						if (i > 0) {
							text.append(", ");
						}
						values[i] = (FTPFile) selectedValues[i];
						text.append(values[i].getName());
					}
					textField.setText(text.toString());
				}
			};
			ftpSiteBtn = new JXHyperlink(new AbstractAction("Website") {
				public void actionPerformed(ActionEvent e) {
					browseWebsiteDialog.show();
				}
			});
		}
		// File inputs get no description row; the text field and its buttons share one row of a
		// nested panel.
		JPanel panel = new JPanel(new FormLayout(UIUtil.createColumnStringForFormLayout(4), "pref"));
		panel.add(textField, cc.xy(1, 1));
		panel.add(uploadBtn, cc.xy(3, 1));
		if (ftpSiteBtn != null) {
			panel.add(ftpSiteBtn, cc.xy(5, 1));
		}
		parameterPanel.add(panel, cc.xy(3, formLayout.getRowCount()));
		// Only the text field is registered, so the value is whatever text it holds, whether typed
		// or filled in by a button.
		parameterNameToComponent.put(parameter, textField);
		formLayout.appendRow(RowSpec.decode("4dlu"));
	}
	
	/**
	 * Add a text field to the panel with the given parameter, initial value, and
	 * description passed as arguments. The parameter can be retrieved using the
	 * given name using <CODE>getParameterValue</CODE>
	 * @param parameter
	 * @param defaultValue initial value
	 * @param description parameter description and usage
	 */
	public void addTextField(String parameter, String defaultValue, String description) {
		addTextField(parameter, defaultValue, description, true);
	}
	
	public void addTextField(String parameter, String defaultValue, String description, boolean required) {
		createLabel(parameter, required);
		TextFieldParameter c = new TextFieldParameter();
		if (defaultValue != null) {
			c.setText(defaultValue);
		}
		parameterPanel.add(c, cc.xy(3, formLayout.getRowCount()));
		parameterNameToComponent.put(parameter, c);
		addDescription(description);
		formLayout.appendRow(RowSpec.decode("4dlu"));
	}
	
	/**
	 * The row is appended even when description is null, so every entry uses the same number of
	 * rows. The text is drawn 2 points smaller than the default font.
	 */
	private void addDescription(String description) {
		formLayout.appendRow(RowSpec.decode("p"));
		if (description != null) {
			JLabel label = new JLabel(description);
			label.setFont(label.getFont().deriveFont(label.getFont().getSize2D() - 2f ));
			parameterPanel.add(label, cc.xy(3, formLayout.getRowCount()));
		}
	}
	
	/**
	 * Each name goes through getParameterValue, so one empty required input shows its error and
	 * throws before any map is returned. Null optional values are left out, and the HashMap drops
	 * the form order.
	 */
	public Map<String, Object> getParameterValueMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> it = parameterNameToComponent.keySet().iterator();
		while(it.hasNext()) {
			String name = it.next();
			Object value = getParameterValue(name);
			if (value != null) {
				map.put(name, value);
			}
		}
		return map;
	}
	
	public Object getParameterValue(String parameter) {
		// An unregistered name gives null here, and the getValue call then throws
		// NullPointerException.
		ParameterInput<?, ?> c = parameterNameToComponent.get(parameter);
		Object value = c.getValue();
		if (value == null && ! optionalParameters.contains(parameter)) {
			UIUtil.showErrorDialog(Application.getCurrentFrame(), "Please provide a value for " + parameter + ".");
			throw new RuntimeException();
		}
		return value;
	}
	
	/**
	 * Refills only combo box inputs: it removes the old items, adds the new choices and selects
	 * the first. Other input types and unknown names are left as they are.
	 */
	public void setParameterValue(String parameter, Object[] choices) {
		ParameterInput<?, ?> component = parameterNameToComponent.get(parameter);
		if (component instanceof JComboBox) {
			JComboBox c = (JComboBox) parameterNameToComponent.get(parameter);
			c.removeAllItems();
			if (choices != null) {
				for (Object value : choices) {
					c.addItem(value);
				}
			}
			if (c.getItemCount() > 0) {
				c.setSelectedIndex(0);
			}
		}
	}
	/**
	 * Appends the row that the next input shares; callers place their component at getRowCount
	 * right after this call.
	 */
	private void createLabel(String parameter, boolean required) {
		JLabel label = new JLabel(parameter);
		if (required) {
			label.setFont(label.getFont().deriveFont(Font.BOLD));
		}
		label.setVerticalAlignment(SwingConstants.CENTER);
		formLayout.appendRow(RowSpec.decode("p"));
		parameterPanel.add(label, cc.xy(1, formLayout.getRowCount()));
	}
	
	/**
	 * Custom inputs are always shown as required and get no description row.
	 */
	public void addParameter(String parameter, ParameterInput<?, ?> input) {
		createLabel(parameter, true);
		parameterPanel.add(input.getJComponent(), cc.xy(3, formLayout.getRowCount()));
		parameterNameToComponent.put(parameter, input);
		formLayout.appendRow(RowSpec.decode("4dlu"));
	}
}
