/*
 * Opens a dialog that holds a Visualization. Below it sit an include panel, a Refresh button and a
 * label showing the dataset's size. The include panel's three toggles write options into the
 * AbstractVisualizationAction, then call updateModel; Refresh calls updateModel directly.
 * updateModel reads the action's current model, checks its row and column counts, updates the
 * label and passes the model to the visualization. The first update runs before the dialog is
 * built, and its result decides whether the dialog is shown or disposed.
 */
package org.tornenex.plot;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.tornenex.gui.IncludeSpacePanel;
import org.tornenex.gui.PositionedDialog;
import org.tornenex.gui.UIUtil;
import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.visualization.AbstractVisualizationAction;
import org.tornenex.heatmap.visualization.Visualization;
import org.tornenex.heatmap.visualization.VisualizationModel;
import org.tornenex.matrix.Dataset;

public class VisualizationDialog {

	/**
	 * The class has only static methods, so the constructor is private.
	 */
	private VisualizationDialog() {

	}

	/**
	 * Show the visualization in a dialog.
	 */
	public static void showDialog(final Visualization visualization, final AbstractVisualizationAction abstractVisualizationAction) {
		final JLabel dimensionsLabel = new JLabel();
		// The label already has its text when the dialog is packed. The result is kept until the
		// end of the method.
		boolean ok = updateModel(abstractVisualizationAction, visualization, dimensionsLabel);
		JDialog dialog = createDialog(visualization);

		CellConstraints cc = new CellConstraints();

		final IncludeSpacePanel includeSpacePanel = new IncludeSpacePanel(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					AbstractButton btn = (AbstractButton) e.getSource();
					// A highlighted-only restriction applies only when the button is both selected
					// and enabled. A selected but disabled button counts as off.
					abstractVisualizationAction.setIncludeHighlightedRowsOnly(
						btn.isSelected() && btn.isEnabled());
					updateModel(abstractVisualizationAction, visualization, dimensionsLabel);
				}
			},
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					AbstractButton btn = (AbstractButton) e.getSource();
					abstractVisualizationAction.setIncludeHighlightedColumnsOnly(
						btn.isSelected() && btn.isEnabled());
					updateModel(abstractVisualizationAction, visualization, dimensionsLabel);
				}
			},
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The setting is inverted: a selected button means masked features are left
					// out.
					abstractVisualizationAction.setIncludeMaskedFeatures(!((AbstractButton) e.getSource()).isSelected());
					updateModel(abstractVisualizationAction, visualization, dimensionsLabel);
				}
			},
			abstractVisualizationAction.getHeatMapModel().getRowTable(),
			abstractVisualizationAction.getHeatMapModel().getColumnTable());

		// The include panel is disposed whenever the dialog closes, whether it was shown or not.
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				includeSpacePanel.dispose();
			}
		});
		JButton refreshBtn = new JButton("Refresh");
		refreshBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateModel(abstractVisualizationAction, visualization, dimensionsLabel);
			}
		});

		// Components go in rows 1 and 3 of this two-row layout, the same as in southPanel.
		JPanel bottomPanel = new JPanel(new FormLayout(
			UIUtil.createColumnStringForFormLayout(1), UIUtil.createRowStringForFormLayout(2)));

		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p.add(refreshBtn);
		bottomPanel.add(p, cc.xy(1, 1));
		bottomPanel.add(dimensionsLabel, cc.xy(1, 3));

		JPanel southPanel = new JPanel(new FormLayout(
			UIUtil.createColumnStringForFormLayout(1), UIUtil.createRowStringForFormLayout(2)));
		southPanel.add(includeSpacePanel, cc.xy(1, 1));
		southPanel.add(bottomPanel, cc.xy(1, 3));

		dialog.getContentPane().add(southPanel, BorderLayout.SOUTH);

		UIUtil.pack(dialog);
		// After a failed first update the dialog is disposed instead of shown, which also
		// releases the include panel.
		if (ok) {
			UIUtil.showDialog(dialog);
		} else {
			dialog.dispose();
		}
	}

	/**
	 * Private. Create the dialog container for the visualization.
	 */
	private static JDialog createDialog(Visualization visualization) {
		JDialog dialog = PositionedDialog.createInstance(Application.getCurrentFrame());
		dialog.setTitle(visualization.getName());
		// The menu bar is built with the dialog as its parent component.
		dialog.setJMenuBar(visualization.getMenuBar(dialog));
		dialog.getContentPane().add(visualization.getComponent());
		return dialog;
	}

	/**
	 * Set the model in the provided visualization.
	 *
	 * @param abstractVisualizationAction
	 * @param visualization
	 * @param dimensionsLabel             - update the size with dimension information.
	 * @return true if succeeded. False if this code generates an exception.
	 */
	private static boolean updateModel(AbstractVisualizationAction abstractVisualizationAction, Visualization visualization, JLabel dimensionsLabel) {
		VisualizationModel model = abstractVisualizationAction.getModel();
		Dataset dataset = model.getDataset();

		try {
			// Both checks run before the label and the model change. If either throws, the
			// visualization keeps its previous model and the label keeps its old text.
			abstractVisualizationAction.checkRowCount(dataset.getRowCount());
			abstractVisualizationAction.checkColumnCount(dataset.getColumnCount());
			dimensionsLabel.setText(dataset.getRowCount() + " " + Application.getString("features") + ", " + dataset.getColumnCount() + " " + Application.getString("columns"));
			visualization.setModel(model);
			return true;
		} catch (Throwable t) {
			t.printStackTrace();
			UIUtil.showErrorDialog(Application.getCurrentFrame(), t.getMessage());
		}
		return false;
	}
}
