/*
 * Drives the heat map window the way a user would. Each test gets a fresh window over a 4 × 3
 * dataset whose last cell is NaN. It works the menus, dialogs and tables through the Gui helper,
 * then checks the panel, its model or the files written. openWindow runs before every test and
 * closeWindows after it, so no test inherits another's windows. The stored preferences do carry
 * over between tests, which is why zoomIsKeptFromCloseToTheNextStart sets the cell sizes back
 * before it ends. Swing objects are mostly built and changed inside Callables passed to Gui.onEdt.
 * Assertions come after Gui.flush wherever a menu action must have taken effect first.
 */
package org.tornenex.heatmap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jfree.chart.ChartPanel;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tornenex.category.DefaultCategoryGroup;
import org.tornenex.clustering.hierarchical.AtrGtrReader;
import org.tornenex.heatmap.menu.HeatMapConfig;
import org.tornenex.heatmap.menu.HeatMapMenuBar;
import org.tornenex.heatmap.menu.ViewMenu;
import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DatasetRowView;
import org.tornenex.matrix.DatasetUtil;
import org.tornenex.matrix.DefaultDataset;
import org.tornenex.plot.BasicXYTablePlot;
import org.tornenex.table.FieldToKeyToValueTableModel;

/**
 * The heat map window's menus, used as a user would on a small dataset of four features (rows)
 * and three columns.
 */
public class HeatMapPanelTest {

    static {
        // Runs once when the class loads, before openWindow builds the first HeatMap, so every
        // preference read or write the windows make goes to the store this helper selects.
        Gui.usePrivatePreferences();
    }

    /**
     * Gives each test an empty directory for the saved image, the saved dataset and the tree file,
     * and removes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HeatMap heatMap;
    private HeatMapPanel panel;
    private JFrame frame;

    /**
     * Rows r0 to r3 hold 1 to 11 in order, and r3's last value is NaN, so saving must write a
     * missing value. Each call builds a new Dataset, so a second window never shares the first
     * one's data.
     */
    private static Dataset createDataset() {
        return new DefaultDataset(new double[][]{{1, 2, 3}, {4, 5, 6}, {7, 8, 9}, {10, 11, Double.NaN}},
                new String[]{"r0", "r1", "r2", "r3"}, new String[]{"c0", "c1", "c2"});
    }

    /**
     * Builds the HeatMap inside a Callable handed to Gui.onEdt and returns what it returns. The
     * title becomes the window title, which the Window menu and waitForHeatMap look for.
     */
    private HeatMap open(final Dataset dataset, final String title) throws Exception {
        return Gui.onEdt(new Callable<HeatMap>() {
            public HeatMap call() {
                return new HeatMap(dataset, title);
            }
        });
    }

    /**
     * Refreshes the three fields for every test, so each test starts from a new window with
     * default selection and order.
     */
    @Before
    public void openWindow() throws Exception {
        heatMap = open(createDataset(), "Test");
        panel = heatMap.getHeatMapPanel();
        frame = heatMap.getJFrame();
    }

    @After
    public void closeWindows() throws Exception {
        // Closes the main window and any chart, dialog or second heat map that a test leaves
        // behind.
        Gui.closeAll();
    }

    /**
     * A press on the cell in the given row and column, as the mouse makes it.
     */
    private void clickCell(final int row, final int column) throws Exception {
        Gui.onEdt(new Callable<Void>() {
            public Void call() {
                HeatMapPanel.HeatMapElementPanel cells = panel.getHeatMapElementPanel();
                // Adding one pixel puts the press inside the cell rather than on its top or left
                // edge. For example, with 10-pixel rows, row 1 gets y = 11. Every row is taken to
                // be as tall as row 0.
                int x = column * panel.getColumnSize() + 1;
                int y = row * panel.getRowSize(0) + 1;
                // No modifiers, one click and no popup trigger; sending the event straight to the
                // cell panel needs no real mouse or window focus.
                cells.dispatchEvent(new MouseEvent(cells, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x, y, 1, false));
                return null;
            }
        });
    }

    @Test
    public void saveImageWritesTheWholeHeatMap() throws Exception {
        File file = new File(folder.getRoot(), "map.png");
        Gui.clickMenu(frame, "File", "Save Image", "png…");
        Gui.chooseFile(file);
        BufferedImage image = ImageIO.read(file);
        // The image is the size of the whole panel, not of the part scrolled into view, and must
        // be tall enough for all four rows.
        assertEquals(panel.getPreferredSize().width, image.getWidth());
        assertEquals(panel.getPreferredSize().height, image.getHeight());
        assertTrue(image.getHeight() >= 4 * panel.getRowSize(0));
    }

    @Test
    public void saveDatasetWritesTheDisplayedValues() throws Exception {
        File file = new File(folder.getRoot(), "saved.txt");
        Gui.clickMenu(frame, "File", "Save Dataset…");
        Gui.chooseFile(file);
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals("Name\tc0\tc1\tc2", lines.get(0));
        assertEquals("r3\t10.0\t11.0\tNaN", lines.get(4));
    }

    @Test
    public void maskSelectedFeatureFromTheToolsMenu() throws Exception {
        // Selects feature r1 and column c2 together, as the two assertions below confirm.
        clickCell(1, 2);
        assertArrayEquals(new String[]{"r1"}, panel.getSelectedRowNames());
        assertArrayEquals(new String[]{"c2"}, panel.getSelectedColumnNames());
        Gui.clickMenu(frame, "Tools", "Mask Features");
        Gui.flush();
        // Row r1 is gone from the model's dataset, while r0, r2 and r3 keep their order.
        assertArrayEquals(new String[]{"r0", "r2", "r3"}, DatasetUtil.getRowNames(panel.getModel().getDataset(false, false, false)));
        // The masked row stays in view as missing values.
        assertTrue(Double.isNaN(panel.getHeatMapElementPanel().getDataset().getValue(1, 0)));
    }

    @Test
    public void cellMapperCountsOffsetsInCells() {
        // Cells of 10 pixels, 2 cells scrolled off: cell 5 starts at pixel 30.
        DefaultCoordinateMapper mapper = new DefaultCoordinateMapper(10, 10);
        mapper.setColumnOffset(2);
        mapper.setRowOffset(2);
        // pixToX undoes xToPix, so a scroll offset counted in pixels rather than cells would come
        // back as a different cell number.
        assertEquals(5, mapper.pixToX(mapper.xToPix(5)));
        assertEquals(5, mapper.pixToY(mapper.yToPix(5)));
    }

    @Test
    public void chartShowsTheHighlightedRowsWhileItsBoxIsTicked() throws Exception {
        Gui.onEdt(new Callable<Void>() {
            public Void call() {
                // Two separate add calls keep rows 1 and 3 selected without row 2, which a single
                // interval from 1 to 3 would take in.
                panel.getRowTable().addRowSelectionInterval(1, 1);
                panel.getRowTable().addRowSelectionInterval(3, 3);
                return null;
            }
        });
        Gui.clickMenu(frame, "Charts", "Feature Statistics Plot");
        Window chart = Gui.waitForWindow("Feature Statistics Plot");
        JCheckBox rowsOnly = Gui.find(chart, JCheckBox.class, "Include highlighted rows only");
        assertTrue(rowsOnly.isSelected());
        ChartPanel chartPanel = (ChartPanel) Gui.find(chart, BasicXYTablePlot.class, null).getChartPanel();
        // The box starts ticked, so the plot's first series holds only the two highlighted rows,
        // r1 and r3.
        assertEquals(2, chartPanel.getChart().getXYPlot().getDataset().getItemCount(0));
        Gui.click(rowsOnly);
        Gui.flush();
        // Unticking the box brings all four rows into the series.
        assertEquals(4, chartPanel.getChart().getXYPlot().getDataset().getItemCount(0));
    }

    @Test
    public void newHeatMapFromSelection() throws Exception {
        // The click selects r1 and c0. The lines below add r3 and c2, so the selection is two rows
        // by two columns, and r2 and c1 stay out of the new heat map.
        clickCell(1, 0);
        Gui.onEdt(new Callable<Void>() {
            public Void call() {
                panel.getRowTable().addRowSelectionInterval(3, 3);
                panel.getColumnTable().addColumnSelectionInterval(2, 2);
                return null;
            }
        });
        Gui.clickMenu(frame, "Tools", "New Heat Map From Selection");
        Dataset selection = Gui.waitForHeatMap("Selection").getModel().getDataset(false, false, false);
        assertArrayEquals(new String[]{"r1", "r3"}, DatasetUtil.getRowNames(selection));
        assertArrayEquals(new String[]{"c0", "c2"}, DatasetUtil.getColumnNames(selection));
    }

    @Test
    public void zoomIsKeptFromCloseToTheNextStart() throws Exception {
        // The starting row size is also compared with the column size below, so the two sizes must
        // start out equal.
        int size = panel.getRowSize(0);
        Gui.clickMenu(frame, "View", "Zoom In");
        Gui.clickMenu(frame, "View", "Zoom In");
        Gui.flush();
        // The two Zoom In steps together grow the cells by two pixels.
        assertEquals(size + 2, panel.getColumnSize());
        // Another window stays open, so closing this one does not end the program.
        open(createDataset(), "Other");
        Gui.onEdt(new Callable<Void>() {
            public Void call() {
                // Sending WINDOW_CLOSING, as the window's close button does, runs the window's own
                // close handling instead of just disposing it.
                frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
                return null;
            }
        });
        // Waits at most 50 × 100 ms = 5 seconds for the frame to stop being displayable before
        // checking what the next window starts with.
        for (int i = 0; i < 50 && frame.isDisplayable(); i++) {
            Thread.sleep(100);
        }
        Gui.flush();
        HeatMap next = open(createDataset(), "Next");
        // The new window picks up the zoomed size that was stored when the first window closed.
        assertEquals(size + 2, next.getHeatMapPanel().getRowSize(0));
        assertEquals(size + 2, next.getHeatMapPanel().getColumnSize());
        Gui.onEdt(new Callable<Void>() {
            public Void call() {
                // Sets row and column size to 12 and saves them, so windows opened by later tests
                // do not start from the zoomed size.
                panel.setRowSize(12);
                panel.setColumnSize(12);
                panel.savePreferences();
                return null;
            }
        });
    }

    @Test
    public void displayOptionsChangeSizesAndColors() throws Exception {
        Gui.clickMenu(frame, "View", "Display Options…");
        final javax.swing.JDialog dialog = (javax.swing.JDialog) Gui.waitForWindow("Display Options");
        Gui.onEdt(new Callable<Void>() {
            public Void call() {
                // The dialog's only spinner sets the row size; choosing "Global" turns the color
                // scheme from relative to global, which the last assertion checks.
                Gui.find(dialog, JSpinner.class, null).setValue(20);
                Gui.find(dialog, javax.swing.JRadioButton.class, "Global").setSelected(true);
                Gui.find(dialog, JCheckBox.class, "Show values").setSelected(true);
                return null;
            }
        });
        Gui.clickButton(dialog, "OK");
        Gui.flush();
        assertEquals(20, panel.getRowSize(0));
        assertTrue(!panel.getColorScheme().isRelative());
    }

    @Test
    public void sortColumnsByAnnotation() throws Exception {
        Gui.onEdt(new Callable<Void>() {
            public Void call() {
                // Adds a "Tissue" group in which c0 and c2 are lung and c1 is brain.
                panel.getColumnAnnotatorModel().addCategoryGroup(0, new DefaultCategoryGroup("Tissue",
                        new String[]{"c0", "c1", "c2"}, new String[]{"lung", "brain", "lung"}));
                return null;
            }
        });
        Gui.clickMenu(frame, "Tools", "Sort Columns…");
        final javax.swing.JDialog dialog = (javax.swing.JDialog) Gui.waitForWindow("Sort Columns");
        Gui.onEdt(new Callable<Void>() {
            public Void call() {
                Gui.find(dialog, JComboBox.class, null).setSelectedItem("Tissue");
                return null;
            }
        });
        Gui.clickButton(dialog, "OK");
        Gui.flush();
        // Ascending order puts brain (c1) first; the two lung columns follow in their existing
        // order, c0 before c2.
        assertArrayEquals(new String[]{"c1", "c0", "c2"}, DatasetUtil.getColumnNames(panel.getHeatMapElementPanel().getDataset()));
        // Descending reverses the categories; a column without one stays last.
        assertArrayEquals(new int[]{2, 1, 0}, HeatMapPanel.sortColumns(createDataset(),
                new DefaultCategoryGroup("Tissue", new String[]{"c1", "c2"}, new String[]{"brain", "lung"}), true));
    }

    @Test
    public void flipFeatureDendrogramReordersTheRows() throws Exception {
        File gtr = folder.newFile("a.gtr");
        // NODE1X joins r0 and r1, NODE2X joins r2 and r3, and NODE3X joins the two nodes, so the
        // leaves read r0, r1, r2, r3 before the flip.
        Files.write(gtr.toPath(), "NODE1X\tr0\tr1\t0.9\nNODE2X\tr2\tr3\t0.8\nNODE3X\tNODE1X\tNODE2X\t0.1\n".getBytes());
        final AtrGtrReader reader = new AtrGtrReader(new String[]{"r0", "r1", "r2", "r3"}, gtr.getPath());
        HeatMap treeMap = Gui.onEdt(new Callable<HeatMap>() {
            public HeatMap call() {
                return new HeatMap(createDataset(), "Tree", new HeatMapConfig(), HeatMap.createFeatureTree(reader),
                        null, null, null, null, null, true);
            }
        });
        final ViewMenu viewMenu = (ViewMenu) ((HeatMapMenuBar) treeMap.getJFrame().getJMenuBar()).getViewMenu();
        Gui.click(viewMenu.getFlipFeatureDendrogramAction());
        Gui.flush();
        // After the flip the rows are in fully reversed order.
        assertArrayEquals(new String[]{"r3", "r2", "r1", "r0"},
                DatasetUtil.getRowNames(treeMap.getHeatMapPanel().getHeatMapElementPanel().getDataset()));
    }

    @Test
    public void viewMenuOpensItsWindows() throws Exception {
        Gui.clickMenu(frame, "View", "Table Viewer");
        Gui.waitForWindow("Table Viewer");
        Gui.clickMenu(frame, "View", "Bird's Eye View");
        Gui.waitForWindow("Bird's Eye View");
        clickCell(0, 0);
        Gui.clickMenu(frame, "View", "Detail View");
        // After clickCell(0, 0) only r0 is selected, so the Detail View heat map holds a single
        // row.
        assertEquals(1, Gui.waitForHeatMap("Detail View").getModel().getDataset(false, false, false).getRowCount());
    }

    @Test
    public void colorSchemeLegendSetsTheRangeOfGlobalColors() throws Exception {
        Gui.onEdt(new Callable<Void>() {
            public Void call() {
                // Gives the panel a DefaultColorScheme, whose minimum, maximum and mean the
                // legend's Update button then replaces.
                panel.setColorScheme(DefaultColorScheme.getInstance(false, true, false));
                return null;
            }
        });
        Gui.clickMenu(frame, "View", "Color Scheme Legend…");
        final Window legend = Gui.waitForWindow("Color Scheme Legend");
        Gui.onEdt(new Callable<Void>() {
            public Void call() {
                // Minimum, maximum and mean, as the legend's input panel lays them out.
                List<JTextField> fields = Gui.findAll(legend, JTextField.class);
                fields.get(0).setText("-1");
                fields.get(1).setText("4");
                fields.get(2).setText("2");
                return null;
            }
        });
        Gui.clickButton(legend, "Update");
        Gui.flush();
        // The delta of 0 requires the exact values typed: -1, 4 and 2.
        assertEquals(-1, panel.getColorScheme().getMin(), 0);
        assertEquals(4, panel.getColorScheme().getMax(), 0);
        assertEquals(2, panel.getColorScheme().getMean(), 0);
    }

    @Test
    public void editMenuSelectsAndClearsFeatures() throws Exception {
        Gui.clickMenu(frame, "Edit", "Select All Features");
        Gui.flush();
        // Selecting all features selects all four rows; clearing the selection leaves none.
        assertEquals(4, panel.getSelectedRowNames().length);
        Gui.clickMenu(frame, "Edit", "Clear Feature Selection");
        Gui.flush();
        assertEquals(0, panel.getSelectedRowNames().length);
    }

    @Test
    public void findSearchesTheChosenColumn() throws Exception {
        // The profile column is left out of the "Within" list, so its entries and the table's
        // columns differ.
        System.setProperty("org.tornenex.menu.find.exclude", DatasetRowView.class.getName());
        try {
            final JTable rowTable = panel.getRowTable();
            Gui.onEdt(new Callable<Void>() {
                public Void call() {
                    FieldToKeyToValueTableModel<String> model = (FieldToKeyToValueTableModel<String>) rowTable.getModel();
                    // Only r1 gets a "Note" value. fireTableStructureChanged makes the JTable
                    // rebuild its columns, so the new field exists before Find lists it.
                    model.addField("Note", String.class);
                    model.setValue("Note", "r1", "kinase");
                    model.fireTableStructureChanged();
                    return null;
                }
            });
            Gui.clickMenu(frame, "Edit", "Find\u2026");
            Window find = Gui.waitForWindow("Find");
            Gui.find(find, JComboBox.class, null).setSelectedItem("Note");
            Gui.find(find, JTextField.class, null).setText("kinase");
            Gui.clickButton(find, "Find Next");
            Gui.flush();
            assertEquals(1, rowTable.getSelectedRow());
            // Compares by column name, since the table's column index and the "Within" list's
            // position differ here.
            assertEquals("Note", rowTable.getColumnName(rowTable.getSelectedColumn()));
        } finally {
            System.clearProperty("org.tornenex.menu.find.exclude");
        }
    }

    @Test
    public void helpAndWindowMenus() throws Exception {
        Gui.clickMenu(frame, "Help", "About Data Visualization Explorer");
        Gui.waitForWindow("About Data Visualization Explorer");
        // "Test" is the title openWindow gave this window; choosing it in the Window menu must
        // leave the frame showing.
        Gui.clickMenu(frame, "Window", "Test");
        Gui.flush();
        assertTrue(frame.isShowing());
    }
}
