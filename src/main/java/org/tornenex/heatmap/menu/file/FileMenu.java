/*
 * Builds the heat map window's File menu. It adds annotation import, categorize and annotate
 * entries only when annotations are shown, then entries for saving the dataset and chip, exporting
 * images and legends, setting the window title and closing the window. The five image-format items
 * share one listener, which picks the format by comparing the event source with each item. Closing
 * hides and disposes the current frame and, unless the application was started from an R
 * environment, exits the JVM once no frame is still showing.
 */
package org.tornenex.heatmap.menu.file;

import edu.mit.broad.genome.parsers.ChipParser;
import edu.mit.broad.genome.parsers.Parser;
import edu.mit.broad.vdb.chip.Chip;

import java.awt.Event;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

import org.tornenex.gui.FileChooser;
import org.tornenex.gui.OS;
import org.tornenex.gui.ResourceBundleManager;
import org.tornenex.gui.UIUtil;
import org.tornenex.heatmap.Application;
import org.tornenex.heatmap.HeatMapPanel;
import org.tornenex.heatmap.ImportDataAction;
import org.tornenex.heatmap.menu.HeatMapConfig;
import org.tornenex.menu.AnnotateFeaturesMenu;
import org.tornenex.table.FieldToKeyToValueTableModel;

/**
 * File menu
 */
public class FileMenu extends JMenu {

    /**
     * Both legend items are assigned only when annotations are shown; otherwise they stay null.
     */
    private JMenuItem saveFeatureLegendMenuItem;
    private JMenuItem saveSampleLegendMenuItem;

    public FileMenu(final HeatMapPanel heatMap, HeatMapConfig options) {
        super(Application.getString("File.Menu"));

        boolean showAnnotations = options.showAnnotations;

        // Import, categorize and annotate entries all depend on annotation support, so the whole
        // block, including its separators, is skipped otherwise.
        if (showAnnotations) {
            add(new ImportDataAction());

            add(new JSeparator());

            add(heatMap.getHeatMapEditorKit().getCategorizeRowsAction());
            add(heatMap.getHeatMapEditorKit().getCategorizeColumnsAction());
            add(new JSeparator());
            // The add below casts the row table's model to FieldToKeyToValueTableModel; if the
            // panel used another model class, building the menu would throw ClassCastException.
            Action annotateFeaturesFromCsvFile = heatMap.getHeatMapEditorKit().getAnnotateFeaturesFromCsvFile();
            // The Annotate Features menu holds this From File action and the From Website item.
            add(new AnnotateFeaturesMenu(annotateFeaturesFromCsvFile,
                    (FieldToKeyToValueTableModel<String>) heatMap.getRowTable().getModel()));

            add(new JSeparator());
        }

        add(heatMap.getHeatMapEditorKit().getSaveDatasetAction());


        // The null check runs first, so the user is told there is no chip before any file dialog
        // opens; the chip is then exported through ChipParser to the chosen file.
        add(new AbstractAction("Save Chip File…") {
            public void actionPerformed(final ActionEvent e) {
                if (heatMap.getModel().getChip() == null) {
                    UIUtil.showMessageDialog(Application.getCurrentFrame(), "No chip file loaded.");
                    return;
                }

                final File file = FileChooser.showSaveDialog(Application.getCurrentFrame());
                // A null file means the user cancelled the save dialog, so nothing is written.
                if (file == null) return;

                final Chip chip = heatMap.getModel().getChip();
                final Parser parser = new ChipParser();
                try {
                    parser.export(chip, file);
                } catch (Exception e1) {
                    UIUtil.showErrorDialog(Application.getCurrentFrame(),
                            "An error occurred saving the file " + file.getName() + ".");
                }
            }
        });

        add(new JSeparator());

        // The submenu label comes from the resource bundle; the five format items get their shared
        // listener at the end of the constructor.
        final JMenu saveImageMenu = new JMenu( ResourceBundleManager.getDefault().getString("Save.Image.Menu") );
        final JMenuItem savebmp = new JMenuItem("bmp…");
        final JMenuItem saveEps = new JMenuItem("eps…");
        final JMenuItem saveJpeg = new JMenuItem("jpeg…");
        final JMenuItem savePng = new JMenuItem("png…");
        final JMenuItem saveTiff = new JMenuItem("tiff…");
        saveImageMenu.add(savebmp);
        saveImageMenu.add(saveEps);
        saveImageMenu.add(saveJpeg);
        saveImageMenu.add(savePng);
        saveImageMenu.add(saveTiff);
        add(saveImageMenu);

        if (showAnnotations) {
            // Each legend supplies its own save-image action, which builds the menu item added
            // here.
            saveFeatureLegendMenuItem = heatMap.getRowAnnotationsLegend().getSaveImageAction().createMenu();
            add(saveFeatureLegendMenuItem);
            saveSampleLegendMenuItem = heatMap.getColumnAnnotationsLegend().getSaveImageAction().createMenu();
            add(saveSampleLegendMenuItem);
        }

        add(new JSeparator());

        AbstractAction titleAction = new AbstractAction("Set Title") {
            public void actionPerformed(final ActionEvent e) {
                // The prompt is prefilled with the current frame title; a null result (cancel)
                // leaves the title unchanged.
                String title = UIUtil.showInputDialog(Application.getCurrentFrame(), "Enter title",
                        Application.getCurrentFrame().getTitle());
                if (title != null) {
                    Application.getCurrentFrame().setTitle(title);
                }
            }
        };

        if (!GraphicsEnvironment.isHeadless()) {
            KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_I, Event.SHIFT_MASK |
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
            titleAction.putValue(AbstractAction.ACCELERATOR_KEY, ks);
        }

        add(titleAction);

        add(new JSeparator());

        AbstractAction closeAction = new AbstractAction("Close") {
            public void actionPerformed(final ActionEvent e) {
                close();
            }
        };

        // Cmd+W is bound only on macOS; other platforms get no close shortcut.
        if (OS.isMac()) {
            closeAction.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
                    KeyEvent.VK_W,
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        }
        add(closeAction);

        // Dispatch compares the event source by identity with each of the five items; a source
        // that matches none of them does nothing.
        ActionListener l = new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                if (e.getSource() == savebmp) {
                    heatMap.showSaveImageDialog("bmp");
                } else if (e.getSource() == saveJpeg) {
                    heatMap.showSaveImageDialog("jpeg");
                } else if (e.getSource() == saveTiff) {
                    heatMap.showSaveImageDialog("tiff");
                } else if (e.getSource() == savePng) {
                    heatMap.showSaveImageDialog("png");
                } else if (e.getSource() == saveEps) {
                    heatMap.showSaveImageDialog("eps");
                }
            }
        };

        savebmp.addActionListener(l);
        saveEps.addActionListener(l);
        saveJpeg.addActionListener(l);
        savePng.addActionListener(l);
        saveTiff.addActionListener(l);
    }

    /**
     * The current frame is hidden and disposed first, so it no longer counts as showing when the
     * remaining frames are checked below.
     */
    private void close() {

        Application.getCurrentFrame().setVisible(false);
        Application.getCurrentFrame().dispose();
        // When launched from an R environment, the method returns here and never exits the JVM.
        if (Application.initFromREnvironment) return;
        // Frame.getFrames also returns hidden and disposed frames, so isShowing is tested, and
        // System.exit runs only if no frame is showing.
        Frame[] frames = Frame.getFrames();

        boolean visible = false;
        if (frames != null) {
            for (Frame f : frames) {
                if (f.isShowing()) {
                    visible = true;
                    break;
                }
            }
        }
        if (!visible) {
            System.exit(0);
        }
    }
}
