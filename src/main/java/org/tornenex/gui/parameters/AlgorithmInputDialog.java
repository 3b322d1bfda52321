package org.tornenex.gui.parameters;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.tornenex.gui.CategoryChooser;
import org.tornenex.gui.IncludeSpacePanel;
import org.tornenex.gui.OKCancelDialog;
import org.tornenex.gui.UIUtil;
import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMapModel;
import org.tornenex.io.IOUtil;

/**
 * Action that opens an OK/Cancel dialog around an AlgorithmInputPanel. Subclasses add inputs
 * through the add methods and implement execute(). The parameter value map is taken only when OK
 * is pressed, and it is cleared again if execute fails.
 */
public abstract class AlgorithmInputDialog extends AbstractAction {
	protected OKCancelDialog okCancelDialog;
	protected AlgorithmInputPanel algorithmInputPanel;
	protected boolean includeSelectedRowsOnly = false;
	protected boolean includeSelectedColumnsOnly = false;
	protected boolean includeMaskedFeatures = false;
	protected HeatMapModel model;
	private IncludeSpacePanel includeSpacePanel;
	protected String title;
	private Map<String, Object> parameterValueMap;

	/**
	 * Creates an AlgorithmInputDialog for entering parameters and running
	 * algorithms involving heat maps. When a model is given, a panel for
	 * restricting the run to highlighted rows and columns is shown below the
	 * buttons.
	 * @param model heat map model, may be null
	 * @param title dialog title
	 * @param description description of the algorithm
	 */
	public AlgorithmInputDialog(HeatMapModel model, String title, String description) {
		super(title + "…");
		this.title = title;
		this.model = model;
		algorithmInputPanel = new AlgorithmInputPanel();

		if (model != null) {
			includeSpacePanel = new IncludeSpacePanel(new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									AbstractButton btn = (AbstractButton) e.getSource();
									// The flag is true only while the box is both checked and
									// enabled, so a checked but disabled box does not restrict the
									// run.
									includeSelectedRowsOnly = btn.isSelected() && btn.isEnabled();
								}
							}, new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									AbstractButton btn = (AbstractButton) e.getSource();
									includeSelectedColumnsOnly = btn.isSelected() && btn.isEnabled();
								}
							}, new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									// The check box is worded the other way round from the flag:
									// selecting it turns includeMaskedFeatures off.
									includeMaskedFeatures = !((AbstractButton) e.getSource()).isSelected();
								}
							}, model.getRowTable(), model.getColumnTable());
		}

		okCancelDialog = new OKCancelDialog(title, description, null, "OK") {
			protected void addButtonPanel(JPanel btnPanel) {
				JPanel p = new JPanel(new FormLayout("pref:g", "pref, pref"));
				CellConstraints cc = new CellConstraints();
				p.add(btnPanel, cc.xy(1, 1));
				if (includeSpacePanel != null) {
					p.add(includeSpacePanel, cc.xy(1, 2));
				}
				// The button panel and the optional include panel are stacked in one panel, which
				// then takes the SOUTH slot of the dialog.
				okCancelDialog.getDialog().getContentPane().add(p, BorderLayout.SOUTH);
			}

			protected JComponent getContent() {
				return new JScrollPane(algorithmInputPanel);
			}

			protected void ok() {
				// This is read before the try block. A missing required value has already shown
				// its own error dialog, and its RuntimeException leaves ok() without reaching
				// execute.
				parameterValueMap = algorithmInputPanel.getParameterValueMap();
				try {
					execute();
				} catch (Throwable t) {
					// Catching Throwable also covers errors. Clearing the map means
					// getAlgorithmRun and saveParameters never see the values of a failed run. An
					// exception with no message has already shown its own error dialog.
					parameterValueMap = null;
					t.printStackTrace();
					if (t.getMessage() != null) {
						UIUtil.showErrorDialog(okCancelDialog.getDialog(), t.getMessage());
					}
				}
			}
		};
		
		// Both restriction boxes start unchecked each time a dialog is built.
		if (includeSpacePanel != null) {
			includeSpacePanel.setIncludeHighlightedColumnsOnlyCheckBoxSelected(false);
			includeSpacePanel.setIncludeHighlightedRowsOnlyCheckBoxSelected(false);
		}
	}

	public void actionPerformed(ActionEvent e) {
		showInputDialog();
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
		algorithmInputPanel.addCheckBox(parameter, selected, description, required);
	}

	/**
	 * Adds a combo box to the panel with the given parameter, description, and
	 * state.
	 * @param parameter
	 * @param choices
	 * @param description
	 */
	public void addComboBox(String parameter, Object[] choices, Object defaultValue, String description) {
		algorithmInputPanel.addComboBox(parameter, choices, defaultValue, description);
	}
	
	public void addFileInput(String parameter) {
		algorithmInputPanel.addFileInput(parameter);
	}

	public void addParameter(String parameter, ParameterInput input) {
		algorithmInputPanel.addParameter(parameter, input);
	}
	public void addTextEntry(String parameter, String description) {
		algorithmInputPanel.addTextEntry(parameter, description);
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
		algorithmInputPanel.addTextField(parameter, defaultValue, description);
	}

	public void addTextField(String parameter, String defaultValue, String description, boolean required) {
		algorithmInputPanel.addTextField(parameter, defaultValue, description, required);
	}
	
	
	/**
	 * Executes the algorithm once all parameter values have been retrieved from the input panel. The parameter 
	 * values can be retrieved in the implementing classes by calling <code>getParameterValue</code>.  
	 */
	public abstract void execute();
	
	
	/**
	 * Returns the parameter value with the given name set by the user. The value returned is an object
	 * of the type designated by the ParameterInput component associated with the given parameter name.  
	 * @param parameter
	 * @return Object value of a component associated with the parameter name
	 */
	public Object getParameterValue(String parameter) {
		return algorithmInputPanel.getParameterValue(parameter);
	}
	/**
	 * Returns the parameter value with the given name set by the user as an int. Shows an error dialog
	 * and throws a RuntimeException if the value is not an integer.
	 * @param parameterName
	 * @return int value of a parameter value
	 */
	public int getParameterValueAsInt(String parameterName) {
		// The cast assumes a text-style input whose value is a String. Other input kinds throw
		// ClassCastException here.
		String value = (String) getParameterValue(parameterName);
		try {
			return IOUtil.parseInt(value);
		} catch(NumberFormatException e) {
			UIUtil.showErrorDialog(Application.getCurrentFrame(), parameterName + " is not an integer.");
			// The user has already seen the message. The bare exception only aborts the caller,
			// for example execute under ok().
			throw new RuntimeException();
		}
	}

	/**
	 * Returns the parameter value with the given name set by the user as a long. Shows an error dialog
	 * and throws a RuntimeException if the value is not an integer.
	 * @param parameterName
	 * @return long value of a parameter value
	 */
	public long getParameterValueAsLong(String parameterName) {
		String value = (String) getParameterValue(parameterName);
		try {
			return IOUtil.parseLong(value);
		} catch(NumberFormatException e) {
			UIUtil.showErrorDialog(Application.getCurrentFrame(), parameterName + " is not an integer.");
			throw new RuntimeException();
		}
	}

	public void setParameterValue(String parameter, Object[] choices) {
		algorithmInputPanel.setParameterValue(parameter, choices);
	}

	public void showInputDialog() {
		okCancelDialog.show();
	}
	
	public AlgorithmRun getAlgorithmRun() {
		// The map is null before OK is pressed and after a failed execute.
		return new AlgorithmRun(parameterValueMap, title);
	}
	
	protected JPanel getParameterPanel() { return algorithmInputPanel; }
	
	/**
	 * Saves parameters to the given output directory
	 * @param directory
	 */
	public void saveParameters(File directory) {
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(new BufferedWriter(new FileWriter(new File(directory, "parameters.txt"))));
			Iterator<String> it = parameterValueMap.keySet().iterator();
			while (it.hasNext()) {
				String name = it.next();
				Object value = parameterValueMap.get(name);
				if (value instanceof CategoryChooser[]) {
					// A CategoryChooser array is recorded only by this fixed file name, not by its
					// contents.
					value = "comparisons.xls";
				} else if (value != null && value.getClass().isArray()) {
					int length = Array.getLength(value);
					// No separator follows the last element: {1, null, 3} is written as "[1,
					// [NULL], 3]", and an empty array as "[]".
					int lastItem = length - 1;
					StringBuffer sb = new StringBuffer("[");
					for (int arrayIdx = 0; arrayIdx < length; arrayIdx++) {
						Object obj = Array.get(value, arrayIdx);
						if (obj != null) {
							sb.append(obj);
						} else {
							sb.append("[NULL]");
						}
						if (arrayIdx < lastItem) {
							sb.append(", ");
						}
					}
					sb.append("]");
					value = sb.toString();
				}
				if (value != null) {
					pw.println(name + ": " + value);
				}
			}
			// PrintWriter keeps write errors, such as a full disk, to itself until asked.
			if (pw.checkError()) {
				throw new IOException();
			}
		} catch (IOException e) {
			UIUtil.showErrorDialog(Application.getCurrentFrame(), "An error occurred saving the parameters to " + directory + ".");
		} finally {
			if (pw != null) {
				pw.close();
			}
		}
	}
	
	public AlgorithmInputPanel getAlgorithmInputPanel() {
		return algorithmInputPanel;
	}
}
