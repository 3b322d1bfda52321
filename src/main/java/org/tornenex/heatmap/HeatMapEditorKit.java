/*
 * Builds one set of Swing actions for a single heat map panel and hands them out through getters,
 * so menus, popups and key bindings can invoke them. The constructor wires each action either to
 * the panel itself or to the panel's data model and annotator models. The zoom and options actions
 * are anonymous actions that call the panel directly, and the zoom actions also get menu-shortcut
 * key strokes when a display is available. Apart from these action references the kit holds no
 * state, and callers must allow for the save action being null.
 */
package org.tornenex.heatmap;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.tornenex.category.CategorizeColumnsAction;
import org.tornenex.category.CategorizeRowsAction;
import org.tornenex.category.DefaultCategoryColorModel;
import org.tornenex.category.DefaultCategoryModel;
import org.tornenex.category.ViewCategoriesLegendAction;
import org.tornenex.heatmap.menu.file.NewHeatMapFromSelectionAction;
import org.tornenex.heatmap.menu.file.SaveDatasetAction;
import org.tornenex.heatmap.menu.preprocess.MaskAction;
import org.tornenex.heatmap.menu.preprocess.ResetMaskAction;
import org.tornenex.heatmap.menu.preprocess.UnMaskAction;
import org.tornenex.heatmap.view.BirdsEyeViewAction;
import org.tornenex.heatmap.visualization.BoxplotAction;
import org.tornenex.heatmap.visualization.COPAPlotAction;
import org.tornenex.heatmap.visualization.ClassBasedStatInfoPlotAction;
import org.tornenex.heatmap.visualization.CorrelationMatrixAction;
import org.tornenex.heatmap.visualization.CorrelationPlotAction;
import org.tornenex.heatmap.visualization.HistogramAction;
import org.tornenex.heatmap.visualization.ParallelCoordinatesAction;
import org.tornenex.heatmap.visualization.ProfileAction;
import org.tornenex.heatmap.visualization.StatInfoPlotAction;
import org.tornenex.menu.AnnotateFeaturesFromCsvFile;
import org.tornenex.table.FieldToKeyToValueTableModel;

/**
 * HeatMapEditorKit provides access to the heat maps actions that are registered
 * to be invoked through popup menus, menu actions, etc.
 */
public class HeatMapEditorKit {

	/**
	 * Each field is assigned once in the constructor and never reassigned afterwards; only
	 * saveDatasetAction can stay null.
	 */
	private ProfileAction profileAction;
	private HistogramAction histogramAction;
	private CorrelationPlotAction columnColumnPlotAction;
	private SaveDatasetAction saveDatasetAction;
	private COPAPlotAction copaPlotAction;
	private BoxplotAction featureBoxPlotAction;
	private BoxplotAction columnBoxPlotAction;
	private CorrelationPlotAction featureFeaturePlotAction;
	private MaskAction maskColumnsAction;
	private UnMaskAction unMaskColumnsAction;
	private ResetMaskAction resetMaskColumnsAction;
	private MaskAction maskRowsAction;
	private UnMaskAction unMaskRowsAction;
	private ResetMaskAction resetMaskRowsAction;
	private StatInfoPlotAction rowStatisticalPlotAction;
	private StatInfoPlotAction columnStatisticalPlotAction;
	private ClassBasedStatInfoPlotAction classBasedStatInfoPlotAction;
	private NewHeatMapFromSelectionAction newHeatMapAction;
	/**
	 * Declared as the plain Action interface because the constructor fills it with an anonymous
	 * AbstractAction.
	 */
	private javax.swing.Action viewOptionsAction;
	private CategorizeRowsAction categorizeRowsAction;
	private CategorizeColumnsAction categorizeColumnsAction;
	private AnnotateFeaturesFromCsvFile annotateFeaturesFromCsvFile;
	/**
	 * Both zoom fields hold anonymous subclasses that change the panel's cell sizes directly
	 * rather than going through the model.
	 */
	private AbstractAction zoomInAction;
	private AbstractAction zoomOutAction;
	private javax.swing.Action columnCorrelationMatrixAction;
	private javax.swing.Action rowCorrelationMatrixAction;
	private BirdsEyeViewAction birdsEyeViewAction;
	private ViewCategoriesLegendAction viewColumnLabelsAction;
	private ViewCategoriesLegendAction viewRowLabelsAction;
    private ParallelCoordinatesAction parallelCoordinatesAction;

    /**
	 * Create this editor kit with the given heatMapPanel.  
	 * 
	 * @param heatMapPanel The heat map panel to use with this kit.
	 */
	public HeatMapEditorKit(final HeatMapPanel heatMapPanel) {
		// The cast requires the row table's model to be a FieldToKeyToValueTableModel; any other
		// model throws ClassCastException and no kit is created.
		annotateFeaturesFromCsvFile = new AnnotateFeaturesFromCsvFile(
				(FieldToKeyToValueTableModel)heatMapPanel.getRowTable().getModel());

		// Throughout this constructor the boolean argument is true for the row or feature variant
		// and false for the column variant. The title joins a localized word with a fixed English
		// suffix.
		columnCorrelationMatrixAction = new CorrelationMatrixAction(heatMapPanel.getModel(), Application.getString("Column") + " Correlation Matrix", false);
		rowCorrelationMatrixAction = new CorrelationMatrixAction(heatMapPanel.getModel(), Application.getString("Feature") + " Correlation Matrix", true);
		zoomInAction = new AbstractAction("Zoom In") {
			public void actionPerformed(ActionEvent e) {
				// Each call adds one to the column size and to row 0's size, e.g. 10 and 10 become
				// 11 and 11. The revalidate makes the new sizes take effect in the layout.
				heatMapPanel.setColumnSize(heatMapPanel.getColumnSize()+1);
				heatMapPanel.setRowSize(heatMapPanel.getRowSize(0)+1);
				heatMapPanel.revalidate();
			}
		};
		birdsEyeViewAction = new BirdsEyeViewAction(heatMapPanel);

        // Toolkit.getMenuShortcutKeyMask throws HeadlessException without a display, so in
        // headless mode the key binding and accelerator are skipped entirely.
        if (!GraphicsEnvironment.isHeadless()) {
			KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS,
			                                      Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
			// The input map stores the action's name ("Zoom In") as the binding key, so the stroke
			// fires only if the panel's action map has an action under that same name.
			// WHEN_IN_FOCUSED_WINDOW lets the stroke work whenever the panel's window has focus,
			// even if the panel itself does not.
			heatMapPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ks, zoomInAction.getValue
					(Action.NAME));
	        // Storing the accelerator on the action lets menu items built from it display the
	        // shortcut, e.g. Ctrl+= on most platforms or Cmd+= on macOS.
	        zoomInAction.putValue(Action.ACCELERATOR_KEY, ks);
        }

		zoomOutAction = new AbstractAction("Zoom Out") {
			public void actionPerformed(ActionEvent e) {
				// Mirrors zoom in by subtracting one from both sizes. The new values go to the
				// panel's setters unchanged.
				heatMapPanel.setColumnSize(heatMapPanel.getColumnSize()-1);
				heatMapPanel.setRowSize(heatMapPanel.getRowSize(0)-1);
				heatMapPanel.revalidate();
			}
		};
        if (!GraphicsEnvironment.isHeadless()) {
			KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_MINUS,
			                                      Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
			// Bound the same way as zoom in, keyed by the name "Zoom Out".
			heatMapPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ks, zoomOutAction.getValue
					(Action.NAME));
	        zoomOutAction.putValue(Action.ACCELERATOR_KEY, ks);
        }

        // Unlike the column version below, this action also receives the panel. Both annotator
        // models must be the Default implementations, or the casts throw ClassCastException.
        categorizeRowsAction = new CategorizeRowsAction(heatMapPanel,
		                                                (DefaultCategoryModel)heatMapPanel.getRowAnnotatorModel(),
		                                                (DefaultCategoryColorModel)heatMapPanel
				                                                .getRowAnnotatorColorModel());

		categorizeColumnsAction = new CategorizeColumnsAction(
				(DefaultCategoryModel)heatMapPanel.getColumnAnnotatorModel(),
				(DefaultCategoryColorModel)heatMapPanel.getColumnAnnotatorColorModel());

		viewColumnLabelsAction = new ViewCategoriesLegendAction(heatMapPanel, false);
		viewRowLabelsAction = new ViewCategoriesLegendAction(heatMapPanel, true);
		
		// The menu text comes from a localized resource key instead of a fixed label.
		viewOptionsAction = new AbstractAction(Application.getString("Display.Options.Menu.Item")) {
			public void actionPerformed(ActionEvent e) {
				heatMapPanel.showOptionsDialog();
			}
		};
		// This key stroke is only stored on the action and not put in the panel's input map, so it
		// takes effect only through a component that uses the action's accelerator, such as a menu
		// item. Like the zoom shortcuts, it is set only when a display is available.
        if (!GraphicsEnvironment.isHeadless()) {
			viewOptionsAction.putValue(Action.ACCELERATOR_KEY,
					KeyStroke.getKeyStroke(KeyEvent.VK_J, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        }

		// From here the mask, unmask and reset actions and the new-heat-map action take the panel,
		// while the plot actions take only the panel's data model.
		newHeatMapAction = new NewHeatMapFromSelectionAction(heatMapPanel);
		maskColumnsAction = new MaskAction(heatMapPanel, false);
		unMaskColumnsAction = new UnMaskAction(heatMapPanel, false);
		resetMaskColumnsAction = new ResetMaskAction(heatMapPanel, false);
		maskRowsAction = new MaskAction(heatMapPanel, true);
		unMaskRowsAction = new UnMaskAction(heatMapPanel, true);
		resetMaskRowsAction = new ResetMaskAction(heatMapPanel, true);
		profileAction = new ProfileAction(heatMapPanel.getModel());
		histogramAction = new HistogramAction(heatMapPanel.getModel());
		columnBoxPlotAction = new BoxplotAction(heatMapPanel.getModel(), false);
		featureBoxPlotAction = new BoxplotAction(heatMapPanel.getModel(), true);
		columnColumnPlotAction = new CorrelationPlotAction(heatMapPanel.getModel(), false);
		featureFeaturePlotAction  = new CorrelationPlotAction(heatMapPanel.getModel(), true);
		copaPlotAction = new COPAPlotAction(heatMapPanel.getModel());
		parallelCoordinatesAction = new ParallelCoordinatesAction(heatMapPanel.getModel());
		rowStatisticalPlotAction = new StatInfoPlotAction(heatMapPanel.getModel(), true);
		columnStatisticalPlotAction = new StatInfoPlotAction(heatMapPanel.getModel(), false);
		classBasedStatInfoPlotAction = new ClassBasedStatInfoPlotAction(heatMapPanel.getModel());
		// The saving setup needs system-property access, so the save action is created only when
		// no security manager is installed or the installed one permits it.
		try {
			/* if there is no security manager, just
			 * proceed.
			 */
			SecurityManager sm = System.getSecurityManager();
			if (sm != null) {
				/* a security manager is in place; it
				 * must allow access to system properties.
				 */
				sm.checkPropertiesAccess();
			}
			// Inside the try, a SecurityException thrown by this constructor is also caught, which
			// leaves saveDatasetAction null as well.
			saveDatasetAction = new SaveDatasetAction(heatMapPanel.getModel());
		}
		catch (SecurityException se) {
			/* if we are here, then there is a security
			 * manager in place and it told us no, we 
			 * can't access system properties.
			 */
		}
	}

	/**
	 * Each getter returns the instance built in the constructor, so all callers share one action
	 * object and its enabled state.
	 */
	public Action getColumnBoxPlotAction() {
		return columnBoxPlotAction;
	}

	public Action getColumnColumnPlotAction() {
		return columnColumnPlotAction;
	}

	public COPAPlotAction getCopaPlotAction() {
		return copaPlotAction;
	}

	public Action getFeatureBoxPlotAction() {
		return featureBoxPlotAction;
	}

	public Action getFeatureFeaturePlotAction() {
		return featureFeaturePlotAction;
	}

	public Action getHistogramAction() {
		return histogramAction;
	}

	public ProfileAction getProfileAction() {
		return profileAction;
	}

	/**
	 * Returns null when the security check above refused property access, so callers must test the
	 * result before adding it to a menu.
	 */
	public Action getSaveDatasetAction() {
		return saveDatasetAction;
	}

	public MaskAction getMaskColumnsAction() {
		return maskColumnsAction;
	}

	public UnMaskAction getUnMaskColumnsAction() {
		return unMaskColumnsAction;
	}

	public ResetMaskAction getResetMaskColumnsAction() {
		return resetMaskColumnsAction;
	}

	public MaskAction getMaskRowsAction() {
		return maskRowsAction;
	}

	public UnMaskAction getUnMaskRowsAction() {
		return unMaskRowsAction;
	}

	public ResetMaskAction getResetMaskRowsAction() {
		return resetMaskRowsAction;
	}

	public Action getRowStatisticalPlotAction() {
		return rowStatisticalPlotAction;
	}

	public Action getColumnStatisticalPlotAction() {
		return columnStatisticalPlotAction;
	}

	public Action getClassBasedStatInfoPlotAction() {
		return classBasedStatInfoPlotAction;
	}

	public Action getNewHeatMapAction() {
		return newHeatMapAction;
	}

	/**
	 * The shortcut on this action is present only when the kit was built with a display available.
	 */
	public Action getViewOptionsAction() {
		return viewOptionsAction;
	}
	
	public CategorizeRowsAction getCategorizeRowsAction() {
		return categorizeRowsAction;
	}

	public CategorizeColumnsAction getCategorizeColumnsAction() {
		return categorizeColumnsAction;
	}

	/**
	 * The returned action carries the menu-shortcut accelerator only when not headless; its panel
	 * key binding was installed in the constructor.
	 */
	public AbstractAction getZoomInAction() {
		return zoomInAction;
	}

	public AbstractAction getZoomOutAction() {
		return zoomOutAction;
	}

	public javax.swing.Action getColumnCorrelationMatrixAction() {
		return columnCorrelationMatrixAction;
	}

	public javax.swing.Action getRowCorrelationMatrixAction() {
		return rowCorrelationMatrixAction;
	}

	public BirdsEyeViewAction getBirdsEyeViewAction() {
		return birdsEyeViewAction;
	}

	public AnnotateFeaturesFromCsvFile getAnnotateFeaturesFromCsvFile() {
		return annotateFeaturesFromCsvFile;
	}

	public ViewCategoriesLegendAction getViewColumnLabelsAction() {
		return viewColumnLabelsAction;
	}
	
	public ViewCategoriesLegendAction getViewRowLabelsAction() {
		return viewRowLabelsAction;
	}

	/**
	 * The parallel coordinates action was built from the panel's model alone, like the other plot
	 * actions.
	 */
	public ParallelCoordinatesAction getParallelCoordinatesAction() {
		return parallelCoordinatesAction;
	}

}
