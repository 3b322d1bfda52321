/*
 * Builds a scrollable heat map view over a HeatMapModel: a colored cell grid, a row table with
 * names and mini profiles, column names drawn vertically, optional row and column dendrograms, and
 * column annotation bands. Row and column selection live in the two JTables. The cell panel and
 * the dendrogram clicks set that selection, and the cells repaint whenever it changes. The shared
 * rowSize and columnSize values flow through setSizes and updateSizes into the tables and the cell
 * mapper, and reach the trees as property change events. A model listener refetches the displayed
 * dataset after each model change. One layout routine both measures and draws the whole map for
 * image export, and dialogs edit display options, sort columns and store settings as user
 * preferences.
 */
package org.tornenex.heatmap;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.tornenex.category.CategoryColorModel;
import org.tornenex.category.CategoryGroup;
import org.tornenex.category.CategoryModel;
import org.tornenex.category.CategoryModelEvent;
import org.tornenex.category.CategoryModelListener;
import org.tornenex.category.DefaultCategoryColorModel;
import org.tornenex.category.DefaultCategoryModel;
import org.tornenex.clustering.hierarchical.ColumnTreePanel;
import org.tornenex.clustering.hierarchical.FeatureTreePanel;
import org.tornenex.clustering.hierarchical.Node;
import org.tornenex.gui.Drawable;
import org.tornenex.gui.FileChooser;
import org.tornenex.gui.PositionedDialog;
import org.tornenex.gui.UIUtil;
import org.tornenex.heatmap.menu.HeatMapConfig;
import org.tornenex.io.ImageUtil;
import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DatasetRowView;
import org.tornenex.menu.SaveImageAction;
import org.tornenex.table.FieldToKeyToValueTableModel;
import org.tornenex.table.TableDrawer;
import org.tornenex.table.VerticalTableDrawer;

/**
 * The heat map view: the colored cells, the column names above them, the row table (names,
 * annotations and profiles) to their right, the dendrograms when given and the column annotation
 * bands. It holds the HeatMapModel and the HeatMapEditorKit, and as a Drawable it draws the whole
 * heat map for image files and printing.
 */
public class HeatMapPanel extends JPanel implements Drawable {

    /**
     * Key of the row table column that holds each row's profile view; the same name is used to add
     * and remove that column.
     */
    private static final String PROFILE_FIELD = "Profile";

    /**
     * Owns the displayed view of the data; its listener keeps the dataset field below in step with
     * it.
     */
    private HeatMapModel model;
    private HeatMapEditorKit editorKit;
    private FeatureTreePanel rowTree;
    private ColumnTreePanel columnTree;
    private JTable rowTable;
    private JTable columnTable;
    private HeatMapElementPanel elementPanel;
    private AnnotatorPanel columnAnnotatorPanel;
    private AnnotationsLegend rowAnnotationsLegend;
    private AnnotationsLegend columnAnnotationsLegend;
    private ColorScheme colorScheme;
    /**
     * The displayed dataset, refetched from the model after every model change. The cells,
     * annotation bands, column names and color scheme all read it.
     */
    private Dataset dataset;
    private JLabel titleLabel = new JLabel();
    private JPanel headerPanel;
    /**
     * Pixel height of each row and width of each column. Both start at 12, and setSizes keeps them
     * at least 1.
     */
    private int rowSize = 12;
    private int columnSize = 12;
    /**
     * When true, setRowSize and setColumnSize keep the two sizes equal.
     */
    private boolean squareAspect;
    /**
     * Records whether the profile column is in the row table, so that hiding it removes the field
     * only when it was shown.
     */
    private boolean profileInTableVisible;
    /**
     * These stay null when the matching tree was not given.
     */
    private DendrogramColorEditor rowDendrogramColorEditor;
    private DendrogramColorEditor columnDendrogramColorEditor;

    /**
     * Default config and empty annotations; the trees may be null.
     */
    public HeatMapPanel(Dataset dataset, FeatureTreePanel rowTree, ColumnTreePanel columnTree) {
        this(dataset, rowTree, columnTree, new HeatMapConfig(), new DefaultCategoryModel(true), new DefaultCategoryModel(),
                new DefaultCategoryColorModel(), new DefaultCategoryColorModel());
    }

    /**
     * The four annotation models go into the model first. The column ones also feed the annotator
     * panel and its legend, and the column annotator model is listened to for layout changes.
     */
    public HeatMapPanel(Dataset data, FeatureTreePanel rowTree, ColumnTreePanel columnTree, HeatMapConfig config,
                        CategoryModel rowAnnotatorModel, CategoryModel columnAnnotatorModel,
                        CategoryColorModel rowAnnotatorColorModel, CategoryColorModel columnAnnotatorColorModel) {
        super(new BorderLayout());
        this.rowTree = rowTree;
        this.columnTree = columnTree;

        // The model must exist before the tables, because their table models are built from it.
        model = new HeatMapModel(data, config);
        model.setRowAnnotatorModel(rowAnnotatorModel);
        model.setColumnAnnotatorModel(columnAnnotatorModel);
        model.setRowAnnotatorColorModel(rowAnnotatorColorModel);
        model.setColumnAnnotatorColorModel(columnAnnotatorColorModel);
        // Fetched before setColorScheme below, which hands it to the scheme.
        dataset = model.getDataset(false, false, true);

        setColorScheme(DefaultColorScheme.getInstance(true, true, false));

        // Listeners are told in reverse order, so this one, added before the table models',
        // runs after the tables have rebuilt their columns.
        model.addHeatMapModelListener(new HeatMapModelListener() {
            public void modelChanged(HeatMapModelEvent e) {
                // Refetched first, because the color scheme and updateSizes below both read the
                // new view.
                dataset = model.getDataset(false, false, true);
                colorScheme.setDataset(dataset);
                // the profiles follow a new column order, in the place their column has
                if (e.getID() == 2 && profileInTableVisible) {
                    setProfileInTableVisible(true);
                }
                // The table models rebuild their columns, which resets the sizes.
                updateSizes();
            }
        });

        // Selection in this table is the row selection that the cells, the row tree and
        // getSelectedRowNames use.
        rowTable = new JTable(new HeatMapRowTableModel(model));
        rowTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        rowTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Cells holding a DatasetRowView, which make up the profile column, are drawn by
        // ProfileTableCellRenderer.
        rowTable.setDefaultRenderer(DatasetRowView.class, new ProfileTableCellRenderer());
        model.setRowTable(rowTable);

        // The column table shows the column names. Its column selection, not its row selection,
        // marks the selected heat map columns.
        columnTable = new JTable(new HeatMapColumnTableModel(model));
        columnTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        columnTable.setRowSelectionAllowed(false);
        columnTable.setColumnSelectionAllowed(true);
        columnTable.setShowGrid(false);
        // String cells, which are the column names, are drawn rotated by VerticalTextRenderer.
        columnTable.setDefaultRenderer(String.class, new VerticalTextRenderer());
        model.setColumnTable(columnTable);

        elementPanel = new HeatMapElementPanel();
        columnAnnotatorPanel = new AnnotatorPanel(columnAnnotatorModel, columnAnnotatorColorModel);
        rowAnnotationsLegend = new AnnotationsLegend(rowAnnotatorModel, rowAnnotatorColorModel, true);
        columnAnnotationsLegend = new AnnotationsLegend(columnAnnotatorModel, columnAnnotatorColorModel, false);

        // One listener serves both tables: any change in row or column selection repaints the
        // cells, so the selection outline follows.
        ListSelectionListener repaintOnSelection = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                elementPanel.repaint();
            }
        };
        rowTable.getSelectionModel().addListSelectionListener(repaintOnSelection);
        // Columns are selected through the column model's own selection model, so the listener is
        // attached there and not to the table's row selection.
        columnTable.getColumnModel().getSelectionModel().addListSelectionListener(repaintOnSelection);

        if (rowTree != null) {
            // joinTree sends tree clicks to the selection and size changes to the tree. The
            // returned editor stays null when no tree is given.
            rowDendrogramColorEditor = joinTree(rowTree, true);
        }
        if (columnTree != null) {
            columnDendrogramColorEditor = joinTree(columnTree, false);
        }

        // A change in the annotations can add or remove bands, which changes the annotator panel's
        // preferred height, so the panel and the header are laid out again.
        CategoryModelListener annotationsListener = new CategoryModelListener() {
            public void categoryModelChanged(CategoryModelEvent e) {
                columnAnnotatorPanel.revalidate();
                headerPanel.revalidate();
                repaint();
            }
        };
        // Only the column annotator model is listened to here; each legend registers its own
        // listener.
        columnAnnotatorModel.addCategoryModelListener(annotationsListener);

        // The body (tree, cells, row table) scrolls; the header (title, column tree, column
        // annotations, column names) scrolls with it horizontally only.
        JPanel body = createWhitePanel();
        if (rowTree != null) {
            body.add(rowTree, BorderLayout.WEST);
        }
        // The cells sit on the left and the row table fills the rest, so each table row lies
        // beside its row of cells.
        JPanel cells = createWhitePanel();
        cells.add(elementPanel, BorderLayout.WEST);
        JPanel rowTablePanel = createWhitePanel();
        // This 4-pixel left gap is matched by rowHeader below, so the row table header lines up
        // with the table.
        rowTablePanel.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
        rowTablePanel.add(rowTable, BorderLayout.NORTH);
        cells.add(rowTablePanel, BorderLayout.CENTER);
        body.add(cells, BorderLayout.CENTER);

        // The column parts are exactly as wide as the cells below them.
        JPanel columnHeader = new JPanel() {
            // Only the width is pinned to the cells. The height stays BoxLayout's sum of the tree,
            // the bands and the names.
            public Dimension getPreferredSize() {
                return new Dimension(elementPanel.getPreferredSize().width, super.getPreferredSize().height);
            }
        };
        columnHeader.setBackground(Color.WHITE);
        // Stacked top to bottom: column tree, annotation bands, then the names, which end just
        // above the cells.
        columnHeader.setLayout(new BoxLayout(columnHeader, BoxLayout.Y_AXIS));
        if (columnTree != null) {
            // BoxLayout aligns children by alignmentX. All three use LEFT_ALIGNMENT, so each
            // starts at the x of the first cell column.
            columnTree.setAlignmentX(LEFT_ALIGNMENT);
            columnHeader.add(columnTree);
        }
        columnAnnotatorPanel.setAlignmentX(LEFT_ALIGNMENT);
        columnHeader.add(columnAnnotatorPanel);
        columnTable.setAlignmentX(LEFT_ALIGNMENT);
        columnHeader.add(columnTable);
        JPanel rowHeader = createWhitePanel();
        rowHeader.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
        // The row table header goes at the bottom, level with the foot of the column names and
        // directly above the row table's first row.
        rowHeader.add(rowTable.getTableHeader(), BorderLayout.SOUTH);
        JPanel columnParts = createWhitePanel();
        columnParts.add(columnHeader, BorderLayout.WEST);
        columnParts.add(rowHeader, BorderLayout.CENTER);
        headerPanel = createWhitePanel();
        headerPanel.add(titleLabel, BorderLayout.NORTH);
        if (rowTree != null) {
            // Without this spacer the header would start at the tree's left edge rather than over
            // the first cell column.
            headerPanel.add(createTreeSpacer(rowTree), BorderLayout.WEST);
        }
        headerPanel.add(columnParts, BorderLayout.CENTER);

        JScrollPane scrollPane = new JScrollPane(body);
        // As the scroll pane's column header, the header scrolls horizontally with the body but
        // stays in place vertically.
        scrollPane.setColumnHeaderView(headerPanel);
        scrollPane.getViewport().setBackground(Color.WHITE);
        // 12 matches the default cell size, so at default sizes one scroll step moves one row or
        // column.
        scrollPane.getVerticalScrollBar().setUnitIncrement(12);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(12);
        add(scrollPane, BorderLayout.CENTER);

        // The editor kit is built last, because it receives this panel fully assembled.
        editorKit = new HeatMapEditorKit(this);
        // The editor kit binds the zoom keys to these names in the input map.
        getActionMap().put(editorKit.getZoomInAction().getValue(Action.NAME), editorKit.getZoomInAction());
        getActionMap().put(editorKit.getZoomOutAction().getValue(Action.NAME), editorKit.getZoomOutAction());

        // Profiles are shown by default. This call also fires a structure change on the row table
        // model.
        setProfileInTableVisible(true);
        updateSizes();
    }

    /**
     * A click on a branch selects the rows (or columns) below it, and the tree follows their size.
     */
    private DendrogramColorEditor joinTree(final FeatureTreePanel tree, final boolean rows) {
        // When the tree fires a change, the selected node's min and max indexes become one
        // contiguous row or column selection. A null node leaves the selection as it is.
        tree.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                Node node = tree.getSelectedNode();
                if (node != null && rows) {
                    rowTable.setRowSelectionInterval(node.getMinIndex(), node.getMaxIndex());
                } else if (node != null) {
                    columnTable.setColumnSelectionInterval(node.getMinIndex(), node.getMaxIndex());
                }
            }
        });
        // The tree is registered as a PropertyChangeListener; setSizes fires rowSize and
        // columnSize so the tree can follow the new size.
        addPropertyChangeListener(rows ? "rowSize" : "columnSize", tree);
        return new DendrogramColorEditor(tree);
    }

    private static JPanel createWhitePanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(Color.WHITE);
        return panel;
    }

    /**
     * A blank box as wide as the row tree, so the header lines up with the cells.
     */
    private static JComponent createTreeSpacer(final JComponent tree) {
        // Only the width matters; a height of 1 keeps the spacer from adding height to the header.
        return new JComponent() {
            public Dimension getPreferredSize() {
                return new Dimension(tree.getPreferredSize().width, 1);
            }
        };
    }

    /**
     * Applies the row and column sizes to the tables, trees and cells.
     */
    private void updateSizes() {
        // The cell mapper is updated first, so the cells' preferred size uses the new pixel sizes.
        elementPanel.setCellSize(columnSize, rowSize);
        rowTable.setRowHeight(rowSize);
        // Every name column gets the column size. The minimum width is set to 1 so sizes below
        // JTable's default minimum width of 15 are not raised.
        for (int j = 0; j < columnTable.getColumnCount(); j++) {
            TableColumn column = columnTable.getColumnModel().getColumn(j);
            column.setMinWidth(1);
            column.setPreferredWidth(columnSize);
            column.setWidth(columnSize);
        }
        // Height of the names row: the longest name's pixel width plus 6, and at least 10. Names
        // 30 and 54 pixels wide give 60.
        int height = 10;
        Font font = columnTable.getFont();
        for (int j = 0; j < dataset.getColumnCount(); j++) {
            height = Math.max(height, columnTable.getFontMetrics(font).stringWidth(dataset.getColumnName(j)) + 6);
        }
        if (columnTable.getRowCount() > 0) {
            columnTable.setRowHeight(height);
        }
        // Caps the table at its preferred size so the vertical BoxLayout does not stretch it wider
        // than the cells.
        columnTable.setMaximumSize(columnTable.getPreferredSize());
        // Each part is invalidated, so the scroll pane lays them out again.
        elementPanel.revalidate();
        columnAnnotatorPanel.revalidate();
        if (rowTree != null) {
            rowTree.revalidate();
        }
        if (columnTree != null) {
            columnTree.revalidate();
        }
        revalidate();
        repaint();
    }

    public HeatMapModel getModel() {
        return model;
    }

    public HeatMapEditorKit getHeatMapEditorKit() {
        return editorKit;
    }

    public JTable getRowTable() {
        return rowTable;
    }

    public JTable getColumnTable() {
        return columnTable;
    }

    public HeatMapElementPanel getHeatMapElementPanel() {
        return elementPanel;
    }

    public CategoryModel getRowAnnotatorModel() {
        return model.getRowAnnotatorModel();
    }

    public CategoryModel getColumnAnnotatorModel() {
        return model.getColumnAnnotatorModel();
    }

    public CategoryColorModel getRowAnnotatorColorModel() {
        return model.getRowAnnotatorColorModel();
    }

    public CategoryColorModel getColumnAnnotatorColorModel() {
        return model.getColumnAnnotatorColorModel();
    }

    /**
     * The row annotations are columns of the row table, so the table is their panel.
     */
    public JTable getRowAnnotatorPanel() {
        return rowTable;
    }

    public AnnotatorPanel getColumnAnnotatorPanel() {
        return columnAnnotatorPanel;
    }

    public AnnotationsLegend getRowAnnotationsLegend() {
        return rowAnnotationsLegend;
    }

    public AnnotationsLegend getColumnAnnotationsLegend() {
        return columnAnnotationsLegend;
    }

    public FeatureTreePanel getRowDendrogram() {
        return rowTree;
    }

    public ColumnTreePanel getColumnDendrogram() {
        return columnTree;
    }

    public DendrogramColorEditor getRowDendrogramColorEditor() {
        return rowDendrogramColorEditor;
    }

    public DendrogramColorEditor getColumnDendrogramColorEditor() {
        return columnDendrogramColorEditor;
    }

    /**
     * Flips the selected branch (or the whole tree) and reorders the rows to match.
     */
    public void flipRowDendrogram() {
        // The order spans every row of the complete dataset, while the reversed span is limited to
        // the rows shown.
        model.setRowSortOrder(flip(rowTree, model.getRowSortOrder(), model.getCompleteDataset().getRowCount(),
                dataset.getRowCount()));
    }

    public void flipColumnDendrogram() {
        model.setColumnSortOrder(flip(columnTree, model.getColumnSortOrder(), model.getCompleteDataset().getColumnCount(),
                dataset.getColumnCount()));
    }

    /**
     * Flips the tree and returns the order reversed between the positions of the selected branch,
     * or of all count shown; a null order is the dataset order.
     */
    private static int[] flip(FeatureTreePanel tree, int[] order, int length, int count) {
        Node node = tree.getSelectedNode();
        int[] result = new int[length];
        for (int i = 0; i < length; i++) {
            // Starts from the current order, or from the identity when the order is null.
            result[i] = order != null ? order[i] : i;
        }
        // Reverses positions min..max of the selected node, or 0..count-1 when none is selected.
        // With length 5, no node and count 5, the result is [4,3,2,1,0]; with node 1..3 on the
        // identity it is [0,3,2,1,4].
        for (int i = node != null ? node.getMinIndex() : 0, j = node != null ? node.getMaxIndex() : count - 1; i < j; i++, j--) {
            int t = result[i];
            result[i] = result[j];
            result[j] = t;
        }
        // The tree is flipped as well, so its drawing matches the new order.
        tree.flip();
        tree.repaint();
        return result;
    }

    /**
     * Names are read from the row table's first column at each selected view row.
     */
    public String[] getSelectedRowNames() {
        int[] rows = rowTable.getSelectedRows();
        String[] names = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            names[i] = (String) rowTable.getValueAt(rows[i], 0);
        }
        return names;
    }

    /**
     * The selected column indexes are looked up in the displayed dataset.
     */
    public String[] getSelectedColumnNames() {
        int[] columns = columnTable.getSelectedColumns();
        String[] names = new String[columns.length];
        for (int j = 0; j < columns.length; j++) {
            names[j] = dataset.getColumnName(columns[j]);
        }
        return names;
    }

    public int getColumnSize() {
        return columnSize;
    }

    public int getRowSize(int row) {
        // Reads the table's own height for a row that exists; a row past the end falls back to
        // rowSize.
        return rowTable.getRowCount() > row ? rowTable.getRowHeight(row) : rowSize;
    }

    /**
     * With a square aspect the column size follows.
     */
    public void setRowSize(int size) {
        setSizes(size, squareAspect ? size : columnSize);
    }

    public void setColumnSize(int size) {
        // With a square aspect the row size follows too.
        setSizes(squareAspect ? size : rowSize, size);
    }

    /**
     * Sizes are at least one pixel. The trees hear of both, with no old value, so always.
     */
    private void setSizes(int rows, int columns) {
        // Clamped, so 0 or a negative size becomes 1.
        rowSize = Math.max(1, rows);
        columnSize = Math.max(1, columns);
        firePropertyChange("rowSize", -1, rowSize);
        firePropertyChange("columnSize", -1, columnSize);
        updateSizes();
    }

    /**
     * Turning square on sets the rows to the current column size: columns at 20 and rows at 12
     * become 20 and 20. Turning it off leaves both sizes as they are.
     */
    public void setSquareAspect(boolean squareAspect) {
        this.squareAspect = squareAspect;
        if (squareAspect) {
            setRowSize(columnSize);
        }
    }

    public ColorScheme getColorScheme() {
        return colorScheme;
    }

    /**
     * Each call gives the new scheme the current dataset and attaches a repaint listener to it, so
     * any later change in the scheme redraws the panel.
     */
    public void setColorScheme(ColorScheme colorScheme) {
        this.colorScheme = colorScheme;
        colorScheme.setDataset(dataset);
        colorScheme.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                repaint();
            }
        });
        repaint();
    }

    public void setDrawGrid(boolean drawGrid) {
        // Writes the inner panel's field directly; only the cells are repainted.
        elementPanel.drawGrid = drawGrid;
        elementPanel.repaint();
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
        // Revalidates because a new title can change the header height.
        revalidate();
    }

    /**
     * Shows or hides the column of mini profiles in the row table; showing it again renews the
     * profiles.
     */
    public void setProfileInTableVisible(boolean visible) {
        // The row table model must be a FieldToKeyToValueTableModel keyed by row name; otherwise
        // this cast throws.
        FieldToKeyToValueTableModel<String> tableModel = (FieldToKeyToValueTableModel<String>) rowTable.getModel();
        if (visible) {
            tableModel.addField(PROFILE_FIELD, DatasetRowView.class);
            // Builds one view per row of the complete dataset, not only the shown rows, each
            // stored under its row name and following the current column sort order. For example,
            // row 3 gets a view with index 3.
            Dataset complete = model.getCompleteDataset();
            for (int i = 0; i < complete.getRowCount(); i++) {
                DatasetRowView view = new DatasetRowView(complete, model.getColumnSortOrder());
                view.setIndex(i);
                tableModel.setValue(PROFILE_FIELD, complete.getRowName(i), view);
            }
        } else if (profileInTableVisible) {
            tableModel.removeField(PROFILE_FIELD);
        }
        profileInTableVisible = visible;
        // A structure change rebuilds the table's columns and resets their widths, so updateSizes
        // applies the sizes again.
        tableModel.fireTableStructureChanged();
        updateSizes();
    }

    public JComponent getColorSchemeLegend() {
        final JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(Color.WHITE);
        panel.add(colorScheme.getLegend(), BorderLayout.CENTER);
        // The range can be typed in unless colors are relative to each row.
        if (!colorScheme.isRelative()) {
            // The fields start from the scheme's min, mean and max; the middle field edits the
            // mean.
            final ColorSchemeLegendInputPanel input = new ColorSchemeLegendInputPanel();
            input.setMin(colorScheme.getMin());
            input.setMid(colorScheme.getMean());
            input.setMax(colorScheme.getMax());
            input.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    colorScheme.setMin(input.getMin());
                    colorScheme.setMean(input.getMid());
                    colorScheme.setMax(input.getMax());
                    // The legend was added first, so it is child 0. It is replaced at that index
                    // by a fresh legend built from the updated scheme.
                    panel.remove(0);
                    panel.add(colorScheme.getLegend(), BorderLayout.CENTER, 0);
                    panel.revalidate();
                    panel.repaint();
                }
            });
            panel.add(input, BorderLayout.SOUTH);
        }
        return panel;
    }

    /**
     * Asks for a file and writes the whole heat map to it in the given format.
     */
    public void showSaveImageDialog(String format) {
        File file = FileChooser.showSaveDialog(Application.getCurrentFrame());
        // On a null file nothing is written.
        if (file == null) {
            return;
        }
        // A name without a dot gets the format as its extension: "map" with "png" becomes
        // "map.png", while "map.v2" is kept as it is.
        if (file.getName().indexOf('.') < 0) {
            file = new File(file.getPath() + "." + format);
        }
        try {
            // This panel is passed as the Drawable. Failures, including running out of memory on a
            // large map, are reported in a dialog.
            ImageUtil.saveImage(this, format, file, true);
        } catch (OutOfMemoryError x) {
            UIUtil.showErrorDialog(Application.getCurrentFrame(), "Not enough memory available to save the image.");
        } catch (IOException x) {
            UIUtil.showErrorDialog(Application.getCurrentFrame(), "An error occurred while saving the image.");
        }
    }

    /**
     * The size of the whole drawn heat map, as written to image files, and at least the size
     * the window's layout asks for.
     */
    public Dimension getPreferredSize() {
        // A null graphics makes layoutDrawing measure the parts without drawing them.
        Rectangle drawing = layoutDrawing(null);
        Dimension layout = super.getPreferredSize();
        // A drawing of 900 by 700 and a layout of 800 by 750 give 900 by 750.
        return new Dimension(Math.max(drawing.width, layout.width), Math.max(drawing.height, layout.height));
    }

    public void draw(Graphics g, Rectangle rect) {
        // The given area is filled white first; black is then left as the color for parts that set
        // none.
        g.setColor(Color.WHITE);
        g.fillRect(rect.x, rect.y, rect.width, rect.height);
        g.setColor(Color.BLACK);
        layoutDrawing((Graphics2D) g);
    }

    /**
     * Lays out, and draws when g is given, the title, column tree, column annotations, column
     * names, row tree, cells and row table. Returns their bounds.
     */
    private Rectangle layoutDrawing(Graphics2D g) {
        // x0 is the left edge of the cells: the row tree's width, or 0 without a tree.
        int x0 = rowTree != null ? rowTree.getPreferredSize().width : 0;
        int y = 0;
        Dimension cells = elementPanel.getPreferredSize();
        String title = titleLabel.getText();
        // A non-empty title takes a 20-pixel band, with its baseline at 15.
        if (title != null && !title.equals("")) {
            if (g != null) {
                g.setFont(titleLabel.getFont());
                g.drawString(title, x0, 15);
            }
            y += 20;
        }
        if (columnTree != null) {
            int h = columnTree.getPreferredSize().height;
            if (g != null) {
                // Each part draws into a child graphics translated to its own top-left corner, so
                // it draws from 0,0. The child is disposed afterwards.
                Graphics2D g2 = (Graphics2D) g.create(x0, y, cells.width, h);
                // The tree is sized to the cells' width so its leaves match the columns below.
                columnTree.setSize(cells.width, h);
                columnTree.draw(g2, new Rectangle(0, 0, cells.width, h));
                g2.dispose();
            }
            y += h;
        }
        // The height is the number of bands times 10, so without column annotations it is 0 and
        // nothing is drawn.
        int annotationsHeight = columnAnnotatorPanel.getPreferredSize().height;
        if (g != null && annotationsHeight > 0) {
            Graphics2D g2 = (Graphics2D) g.create(x0, y, cells.width, annotationsHeight);
            columnAnnotatorPanel.paintAnnotations(g2);
            g2.dispose();
        }
        y += annotationsHeight;
        // Names are drawn only when the column table has its single row of names and at least one
        // column; otherwise they add no height.
        if (columnTable.getRowCount() == 1 && columnTable.getColumnCount() > 0) {
            VerticalTableDrawer names = new VerticalTableDrawer(columnTable);
            int h = names.getPreferredSize().height;
            if (g != null) {
                Graphics2D g2 = (Graphics2D) g.create(x0, y, cells.width, h);
                names.draw(g2, new Rectangle(0, 0, cells.width, h));
                g2.dispose();
            }
            y += h;
        }
        if (rowTree != null && g != null) {
            // The row tree lies left of the cells, from the current y down, and is as tall as the
            // cells.
            Graphics2D g2 = (Graphics2D) g.create(0, y, x0, cells.height);
            rowTree.setSize(x0, cells.height);
            rowTree.draw(g2, new Rectangle(0, 0, x0, cells.height));
            g2.dispose();
        }
        if (g != null) {
            Graphics2D g2 = (Graphics2D) g.create(x0, y, cells.width, cells.height);
            // false leaves the selection outline out of exported images.
            elementPanel.paintCells(g2, false);
            g2.dispose();
        }
        // The row table is measured even without g, because its size counts toward the bounds.
        TableDrawer table = new TableDrawer(rowTable);
        Dimension tableSize = table.getPreferredSize();
        if (g != null) {
            Graphics2D g2 = (Graphics2D) g.create(x0 + cells.width, y, tableSize.width, tableSize.height);
            table.draw(g2, new Rectangle(0, 0, tableSize.width, tableSize.height));
            g2.dispose();
        }
        // With a tree of 80, cells of 240 by 300, a table of 150 by 280 and y at 120, the bounds
        // are 470 by 420.
        int width = x0 + cells.width + tableSize.width;
        int height = y + Math.max(cells.height, tableSize.height);
        return new Rectangle(0, 0, width, height);
    }

    /**
     * Sizes, grid, values and colors.
     */
    public void showOptionsDialog() {
        final JDialog dialog = PositionedDialog.createInstance(Application.getCurrentFrame());
        dialog.setTitle(Application.getString("Display.Options.Title"));
        // The spinners start at the current sizes and are limited to 1 through 200 in steps of 1.
        final JSpinner rowSizeSpinner = new JSpinner(new SpinnerNumberModel(rowSize, 1, 200, 1));
        final JSpinner columnSizeSpinner = new JSpinner(new SpinnerNumberModel(columnSize, 1, 200, 1));
        final JCheckBox squareBox = new JCheckBox("Square cells", squareAspect);
        final JCheckBox gridBox = new JCheckBox("Show grid", elementPanel.drawGrid);
        final JCheckBox valuesBox = new JCheckBox("Show values", elementPanel.drawValues);
        final JCheckBox profileBox = new JCheckBox("Show profiles in table", profileInTableVisible);
        // Relative versus global and gradient versus discrete are each a pair made exclusive by a
        // ButtonGroup.
        final JRadioButton rowColors = new JRadioButton("Relative to each " + Application.getString("feature"), colorScheme.isRelative());
        JRadioButton globalColors = new JRadioButton("Global", !colorScheme.isRelative());
        ButtonGroup scaleGroup = new ButtonGroup();
        scaleGroup.add(rowColors);
        scaleGroup.add(globalColors);
        final JRadioButton gradient = new JRadioButton("Gradient", colorScheme.isGradientColorMap());
        JRadioButton discrete = new JRadioButton("Discrete", !colorScheme.isGradientColorMap());
        ButtonGroup kindGroup = new ButtonGroup();
        kindGroup.add(gradient);
        kindGroup.add(discrete);
        final JCheckBox stdevBox = new JCheckBox("Scale by standard deviations", colorScheme.isScaleBasedOnStdevFromRowMean());

        // The controls sit on the odd rows 1 to 17, nine rows in all.
        JPanel panel = new JPanel(new FormLayout("pref, 4dlu, pref, 4dlu, pref",
                UIUtil.createRowStringForFormLayout(9)));
        CellConstraints cc = new CellConstraints();
        panel.add(new JLabel(Application.getString("Feature") + " size"), cc.xy(1, 1));
        panel.add(rowSizeSpinner, cc.xy(3, 1));
        panel.add(new JLabel(Application.getString("Column") + " size"), cc.xy(1, 3));
        panel.add(columnSizeSpinner, cc.xy(3, 3));
        panel.add(squareBox, cc.xyw(1, 5, 5));
        panel.add(gridBox, cc.xyw(1, 7, 5));
        panel.add(valuesBox, cc.xyw(1, 9, 5));
        panel.add(profileBox, cc.xyw(1, 11, 5));
        panel.add(new JLabel("Colors"), cc.xy(1, 13));
        panel.add(rowColors, cc.xy(3, 13));
        panel.add(globalColors, cc.xy(5, 13));
        panel.add(gradient, cc.xy(3, 15));
        panel.add(discrete, cc.xy(5, 15));
        panel.add(stdevBox, cc.xyw(1, 17, 5));

        final JButton okButton = new JButton(Application.getString("OK.Button"));
        JButton cancelButton = new JButton(Application.getString("Cancel.Button"));
        ActionListener l = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == okButton) {
                    // Square aspect is cleared first so the two sizes are set independently.
                    // setSquareAspect may then equalize them, and the column size wins: rows 10
                    // and columns 20 with square checked end at 20 and 20.
                    squareAspect = false;
                    setRowSize((Integer) rowSizeSpinner.getValue());
                    setColumnSize((Integer) columnSizeSpinner.getValue());
                    setSquareAspect(squareBox.isSelected());
                    setDrawGrid(gridBox.isSelected());
                    elementPanel.setDrawValues(valuesBox.isSelected());
                    setProfileInTableVisible(profileBox.isSelected());
                    // A new scheme is made only when a choice differs, so unchanged choices keep
                    // the current scheme along with any range typed into its legend.
                    if (rowColors.isSelected() != colorScheme.isRelative()
                            || gradient.isSelected() != colorScheme.isGradientColorMap()
                            || stdevBox.isSelected() != colorScheme.isScaleBasedOnStdevFromRowMean()) {
                        setColorScheme(DefaultColorScheme.getInstance(rowColors.isSelected(), gradient.isSelected(), stdevBox.isSelected()));
                    }
                }
                // Cancel also ends here, and only closes the dialog.
                dialog.dispose();
            }
        };
        okButton.addActionListener(l);
        cancelButton.addActionListener(l);
        UIUtil.setDialogBorder((JComponent) dialog.getContentPane());
        dialog.getContentPane().add(panel, BorderLayout.CENTER);
        dialog.getContentPane().add(UIUtil.buildOKCancelBar(okButton, cancelButton), BorderLayout.SOUTH);
        dialog.getRootPane().setDefaultButton(okButton);
        dialog.pack();
        dialog.setVisible(true);
    }

    /**
     * Sorts the columns by name or by one column annotation, ascending or descending.
     */
    public void showSortColumnsDialog() {
        final JDialog dialog = PositionedDialog.createInstance(Application.getCurrentFrame());
        dialog.setTitle("Sort " + Application.getString("Columns"));
        // Entry 0 of the box is Name; entry i+1 is annotation group i.
        final CategoryModel annotations = getColumnAnnotatorModel();
        final JComboBox<String> byBox = new JComboBox<String>();
        byBox.addItem("Name");
        for (int i = 0; i < annotations.getSize(); i++) {
            byBox.addItem(annotations.getCategoryGroup(i).getName());
        }
        final JCheckBox descendingBox = new JCheckBox("Descending");
        JPanel panel = new JPanel(new FormLayout("pref, 4dlu, pref", "pref, 4dlu, pref"));
        CellConstraints cc = new CellConstraints();
        panel.add(new JLabel("Sort by"), cc.xy(1, 1));
        panel.add(byBox, cc.xy(3, 1));
        panel.add(descendingBox, cc.xy(3, 3));

        final JButton okButton = new JButton(Application.getString("OK.Button"));
        JButton cancelButton = new JButton(Application.getString("Cancel.Button"));
        ActionListener l = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == okButton) {
                    int by = byBox.getSelectedIndex();
                    // A null group sorts by name. The order covers every column of the complete
                    // dataset.
                    model.setColumnSortOrder(sortColumns(model.getCompleteDataset(),
                            by == 0 ? null : annotations.getCategoryGroup(by - 1), descendingBox.isSelected()));
                }
                dialog.dispose();
            }
        };
        okButton.addActionListener(l);
        cancelButton.addActionListener(l);
        UIUtil.setDialogBorder((JComponent) dialog.getContentPane());
        dialog.getContentPane().add(panel, BorderLayout.CENTER);
        dialog.getContentPane().add(UIUtil.buildOKCancelBar(okButton, cancelButton), BorderLayout.SOUTH);
        dialog.pack();
        dialog.setVisible(true);
    }

    /**
     * The column order by category (columns without one last, by name within a category) or, for
     * a null group, by name.
     */
    static int[] sortColumns(final Dataset dataset, final CategoryGroup group, boolean descending) {
        // Starts with identity positions, boxed because Arrays.sort with a comparator needs
        // objects.
        Integer[] order = new Integer[dataset.getColumnCount()];
        for (int j = 0; j < order.length; j++) {
            order[j] = j;
        }
        Comparator<Integer> c = new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                String nameA = dataset.getColumnName(a);
                String nameB = dataset.getColumnName(b);
                if (group != null) {
                    String ca = group.getCategory(nameA);
                    String cb = group.getCategory(nameB);
                    // Columns without a category go after all the others in both directions. Two
                    // columns without one fall through to the name.
                    if (ca == null || cb == null) {
                        if (ca != cb) {
                            return ca == null ? 1 : -1;
                        }
                    } else if (!ca.equals(cb)) {
                        // Different categories decide by their text, reversed when descending.
                        return descending ? cb.compareTo(ca) : ca.compareTo(cb);
                    }
                }
                // With the same category, or with no group, the name decides. With c0 in B, c1 in
                // A and c2 in none, ascending gives c1, c0, c2 and descending gives c0, c1, c2.
                return descending ? nameB.compareTo(nameA) : nameA.compareTo(nameB);
            }
        };
        // Arrays.sort on objects is stable, so columns equal in category and name keep their index
        // order.
        Arrays.sort(order, c);
        int[] result = new int[order.length];
        for (int j = 0; j < order.length; j++) {
            result[j] = order[j];
        }
        return result;
    }

    public void showAboutDialog() {
        JDialog dialog = PositionedDialog.createInstance(Application.getCurrentFrame());
        dialog.setTitle("About Data Visualization Explorer");
        JLabel label = new JLabel("<html><h2>Data Visualization Explorer</h2>"
                + "<p>Explore data matrices as heat maps, with annotations,<br>dendrograms, charts and analysis tools.</p></html>");
        label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        dialog.getContentPane().add(label);
        dialog.pack();
        dialog.setVisible(true);
    }

    /**
     * Sizes, grid, values and colors, in this package's user preferences.
     */
    public void loadPreferences() {
        // Stored under this class's package node; each missing key falls back to the current
        // value.
        Preferences prefs = Preferences.userNodeForPackage(HeatMapPanel.class);
        // As in the options dialog, square is cleared so both sizes load independently before the
        // aspect is applied.
        squareAspect = false;
        setRowSize(prefs.getInt("row.size", rowSize));
        setColumnSize(prefs.getInt("column.size", columnSize));
        setSquareAspect(prefs.getBoolean("square.aspect", squareAspect));
        setDrawGrid(prefs.getBoolean("draw.grid", elementPanel.drawGrid));
        elementPanel.setDrawValues(prefs.getBoolean("draw.values", elementPanel.drawValues));
        // The scheme is rebuilt from the three stored color choices.
        setColorScheme(DefaultColorScheme.getInstance(prefs.getBoolean("color.relative", colorScheme.isRelative()),
                prefs.getBoolean("color.gradient", colorScheme.isGradientColorMap()),
                prefs.getBoolean("color.stdev", colorScheme.isScaleBasedOnStdevFromRowMean())));
    }

    public void savePreferences() {
        Preferences prefs = Preferences.userNodeForPackage(HeatMapPanel.class);
        // Writes the same keys that loadPreferences reads.
        prefs.putInt("row.size", rowSize);
        prefs.putInt("column.size", columnSize);
        prefs.putBoolean("square.aspect", squareAspect);
        prefs.putBoolean("draw.grid", elementPanel.drawGrid);
        prefs.putBoolean("draw.values", elementPanel.drawValues);
        prefs.putBoolean("color.relative", colorScheme.isRelative());
        prefs.putBoolean("color.gradient", colorScheme.isGradientColorMap());
        prefs.putBoolean("color.stdev", colorScheme.isScaleBasedOnStdevFromRowMean());
    }

    /**
     * The colored cells. A click selects the row and column of the cell, a drag a block of them,
     * with shift extending and control adding to the selection.
     */
    public class HeatMapElementPanel extends JComponent {
        /**
         * Maps between cell indexes and pixels. It is created with the panel's starting sizes and
         * kept current by setCellSize.
         */
        private DefaultCoordinateMapper mapper = new DefaultCoordinateMapper(columnSize, rowSize);
        /**
         * The grid is on by default; values are off.
         */
        private boolean drawGrid = true;
        private boolean drawValues;
        /**
         * Anchor for block selection. A press without shift sets it and a shift-press keeps it, so
         * a shift-press or a drag selects from the anchor to the current cell.
         */
        private int anchorRow;
        private int anchorColumn;

        HeatMapElementPanel() {
            MouseAdapter l = new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    // Clamped to the last row and column, so a press below or right of the cells
                    // picks the last one. A negative index, as with an empty dataset, ignores the
                    // press.
                    int row = Math.min(mapper.pixToY(e.getY()), dataset.getRowCount() - 1);
                    int column = Math.min(mapper.pixToX(e.getX()), dataset.getColumnCount() - 1);
                    if (row < 0 || column < 0) {
                        return;
                    }
                    if (!e.isShiftDown()) {
                        anchorRow = row;
                        anchorColumn = column;
                    }
                    // Control or meta adds the single row and column to the existing selections
                    // instead of replacing them.
                    if (e.isControlDown() || e.isMetaDown()) {
                        rowTable.addRowSelectionInterval(row, row);
                        columnTable.addColumnSelectionInterval(column, column);
                    } else {
                        select(row, column);
                    }
                }

                public void mouseDragged(MouseEvent e) {
                    // A drag clamps both indexes into 0 to count-1, so dragging outside the cells
                    // still selects up to the edge.
                    int row = Math.max(0, Math.min(mapper.pixToY(e.getY()), dataset.getRowCount() - 1));
                    int column = Math.max(0, Math.min(mapper.pixToX(e.getX()), dataset.getColumnCount() - 1));
                    select(row, column);
                }
            };
            addMouseListener(l);
            addMouseMotionListener(l);
        }

        /**
         * Each axis is set separately, so the block runs from anchor to current on each axis, in
         * either direction.
         */
        private void select(int row, int column) {
            rowTable.setRowSelectionInterval(anchorRow, row);
            columnTable.setColumnSelectionInterval(anchorColumn, column);
        }

        /**
         * The arguments come column first, then row.
         */
        void setCellSize(int columnSize, int rowSize) {
            mapper.setXPixPerUnit(columnSize);
            mapper.setYPixPerUnit(rowSize);
        }

        public void setDrawValues(boolean drawValues) {
            this.drawValues = drawValues;
            repaint();
        }

        public void setColorScheme(ColorScheme colorScheme) {
            HeatMapPanel.this.setColorScheme(colorScheme);
        }

        /**
         * The dataset as displayed: sorted and filtered, with masked rows and columns as missing
         * values.
         */
        public Dataset getDataset() {
            return dataset;
        }

        public Dimension getPreferredSize() {
            // Reaches the pixel position just past the last column and the last row.
            return new Dimension(mapper.xToPix(dataset.getColumnCount()), mapper.yToPix(dataset.getRowCount()));
        }

        protected void paintComponent(Graphics g) {
            paintCells((Graphics2D) g, true);
        }

        void paintCells(Graphics2D g, boolean showSelection) {
            int rows = dataset.getRowCount();
            int columns = dataset.getColumnCount();
            Rectangle clip = g.getClipBounds();
            // Without a clip, the whole cell area is painted.
            if (clip == null) {
                clip = new Rectangle(getPreferredSize());
            }
            // Only cells touching the clip are painted, with the indexes clamped into range.
            int firstRow = Math.max(0, mapper.pixToY(clip.y));
            int lastRow = Math.min(rows - 1, mapper.pixToY(clip.y + clip.height));
            int firstColumn = Math.max(0, mapper.pixToX(clip.x));
            int lastColumn = Math.min(columns - 1, mapper.pixToX(clip.x + clip.width));
            // The value font is the row height minus 2, capped at 12 and at least 1: rows of 8
            // give 6 point, rows of 20 give 12.
            g.setFont(new Font("SansSerif", Font.PLAIN, Math.max(1, Math.min(rowSize - 2, 12))));
            for (int i = firstRow; i <= lastRow; i++) {
                for (int j = firstColumn; j <= lastColumn; j++) {
                    g.setColor(colorScheme.getColor(i, j));
                    g.fillRect(mapper.xToPix(j), mapper.yToPix(i), columnSize, rowSize);
                    // Values are drawn only in rows at least 6 pixels high and only when not NaN.
                    // They use two decimals, are centred, and sit with the baseline 2 pixels above
                    // the cell's bottom, so 1.234 shows as "1.23".
                    if (drawValues && rowSize >= 6) {
                        double value = dataset.getValue(i, j);
                        if (!Double.isNaN(value)) {
                            String s = String.format("%.2f", value);
                            g.setColor(Color.BLACK);
                            int w = g.getFontMetrics().stringWidth(s);
                            g.drawString(s, mapper.xToPix(j) + (columnSize - w) / 2, mapper.yToPix(i + 1) - 2);
                        }
                    }
                }
            }
            // White lines on every row and column boundary of the painted range, including the far
            // edges.
            if (drawGrid) {
                g.setColor(Color.WHITE);
                for (int i = firstRow; i <= lastRow + 1; i++) {
                    g.drawLine(mapper.xToPix(firstColumn), mapper.yToPix(i), mapper.xToPix(lastColumn + 1), mapper.yToPix(i));
                }
                for (int j = firstColumn; j <= lastColumn + 1; j++) {
                    g.drawLine(mapper.xToPix(j), mapper.yToPix(firstRow), mapper.xToPix(j), mapper.yToPix(lastRow + 1));
                }
            }
            int[] selectedRows = rowTable.getSelectedRows();
            int[] selectedColumns = columnTable.getSelectedColumns();
            if (showSelection && (selectedRows.length > 0 || selectedColumns.length > 0)) {
                // One outline around the selected rows and columns; an axis without a selection
                // counts as wholly selected.
                int r0 = selectedRows.length > 0 ? selectedRows[0] : 0;
                // The outline spans the first to the last selected index, gaps included. JTable
                // returns selected indexes in ascending order, so rows 2 and 5 with no columns
                // outline rows 2 to 5 across all columns.
                int r1 = selectedRows.length > 0 ? selectedRows[selectedRows.length - 1] : rows - 1;
                int c0 = selectedColumns.length > 0 ? selectedColumns[0] : 0;
                int c1 = selectedColumns.length > 0 ? selectedColumns[selectedColumns.length - 1] : columns - 1;
                g.setColor(Color.BLACK);
                // A 2-pixel stroke; the stroke is left set on g afterwards.
                g.setStroke(new BasicStroke(2));
                g.drawRect(mapper.xToPix(c0), mapper.yToPix(r0), mapper.xToPix(c1 + 1) - mapper.xToPix(c0),
                        mapper.yToPix(r1 + 1) - mapper.yToPix(r0));
            }
        }
    }

    /**
     * One band of category colors per column annotation, above the cells.
     */
    public class AnnotatorPanel extends JComponent {
        /**
         * Each band is 10 pixels high but filled 9, leaving a 1-pixel gap between bands.
         */
        private static final int BAND = 10;
        private CategoryModel annotatorModel;
        private CategoryColorModel annotatorColorModel;

        AnnotatorPanel(CategoryModel annotatorModel, CategoryColorModel annotatorColorModel) {
            this.annotatorModel = annotatorModel;
            this.annotatorColorModel = annotatorColorModel;
        }

        public CategoryColorModel getAnnotatorColorModel() {
            return annotatorColorModel;
        }

        public Dimension getPreferredSize() {
            // Width is columns times columnSize; height is bands times 10, which is zero without
            // annotations.
            return new Dimension(dataset.getColumnCount() * columnSize, annotatorModel.getSize() * BAND);
        }

        /**
         * Equal to the preferred size so the header's vertical BoxLayout does not stretch it.
         */
        public Dimension getMaximumSize() {
            return getPreferredSize();
        }

        protected void paintComponent(Graphics g) {
            paintAnnotations(g);
        }

        void paintAnnotations(Graphics g) {
            for (int k = 0; k < annotatorModel.getSize(); k++) {
                CategoryGroup group = annotatorModel.getCategoryGroup(k);
                for (int j = 0; j < dataset.getColumnCount(); j++) {
                    // The category is looked up by column name; a null color leaves that cell
                    // blank.
                    Color c = annotatorColorModel.getColor(group.getCategory(dataset.getColumnName(j)));
                    if (c != null) {
                        g.setColor(c);
                        g.fillRect(j * columnSize, k * BAND, columnSize, BAND - 1);
                    }
                }
            }
        }
    }

    /**
     * The annotations' categories and their colors, one block per annotation.
     */
    public class AnnotationsLegend extends JPanel {
        private CategoryModel annotatorModel;
        private CategoryColorModel annotatorColorModel;
        private SaveImageAction saveImageAction;

        /**
         * rows only picks the save action's label.
         */
        AnnotationsLegend(CategoryModel annotatorModel, CategoryColorModel annotatorColorModel, boolean rows) {
            this.annotatorModel = annotatorModel;
            this.annotatorColorModel = annotatorColorModel;
            setBackground(Color.WHITE);
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            saveImageAction = new SaveImageAction(Application.getCurrentFrame(), this,
                    "Save " + Application.getString(rows ? "Feature" : "Column") + " Legend Image");
            // The legend is rebuilt whenever the annotation model changes.
            annotatorModel.addCategoryModelListener(new CategoryModelListener() {
                public void categoryModelChanged(CategoryModelEvent e) {
                    update();
                }
            });
            update();
        }

        private void update() {
            // Clears all labels and rebuilds them: for each group, a bold name label, then one
            // label per category with its color icon.
            removeAll();
            for (int k = 0; k < annotatorModel.getSize(); k++) {
                CategoryGroup group = annotatorModel.getCategoryGroup(k);
                JLabel name = new JLabel(group.getName());
                name.setFont(name.getFont().deriveFont(Font.BOLD));
                add(name);
                for (String category : group.getCategories()) {
                    add(new JLabel(category, new ColorIcon(annotatorColorModel.getColor(category)), JLabel.LEFT));
                }
            }
            revalidate();
            repaint();
        }

        public SaveImageAction getSaveImageAction() {
            return saveImageAction;
        }
    }

    /**
     * A fixed 12 by 12 square. A null color paints nothing but keeps the space, so the labels stay
     * aligned.
     */
    private static class ColorIcon implements javax.swing.Icon {
        private Color color;

        ColorIcon(Color color) {
            this.color = color;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            if (color != null) {
                g.setColor(color);
                g.fillRect(x, y, 12, 12);
            }
        }

        public int getIconWidth() {
            return 12;
        }

        public int getIconHeight() {
            return 12;
        }
    }

    /**
     * Colors the selected branch of a dendrogram.
     */
    public class DendrogramColorEditor {
        private FeatureTreePanel tree;

        DendrogramColorEditor(FeatureTreePanel tree) {
            this.tree = tree;
        }

        public void show() {
            // A branch must be selected first; otherwise a message is shown and nothing changes.
            Node node = tree.getSelectedNode();
            if (node == null) {
                UIUtil.showMessageDialog(Application.getCurrentFrame(), "Please select a branch of the dendrogram first.");
                return;
            }
            Color c = JColorChooser.showDialog(Application.getCurrentFrame(), "Branch Color", node.getColor());
            // JColorChooser returns null on cancel, which leaves the branch color as it was.
            if (c != null) {
                node.setColor(c);
                tree.repaint();
            }
        }
    }

    /**
     * Column names drawn bottom to top.
     */
    private static class VerticalTextRenderer extends JComponent implements TableCellRenderer {
        private String text;
        private boolean selected;

        /**
         * Stores the value and selection state and returns itself, so one instance paints every
         * name cell in turn.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            text = (String) value;
            selected = isSelected;
            setFont(table.getFont());
            return this;
        }

        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g.create();
            // Selected cells get a fixed light fill; the others are white.
            g2.setColor(selected ? new Color(184, 207, 229) : Color.WHITE);
            g2.fillRect(0, 0, getWidth(), getHeight());
            if (text != null) {
                g2.setColor(Color.BLACK);
                // The font size follows the column width minus 1, capped at 12 and at least 1: a
                // width of 12 gives 11.
                g2.setFont(getFont().deriveFont((float) Math.max(1, Math.min(getWidth() - 1, 12))));
                // After a rotation of -90 degrees, drawing x runs upward. x = -height+3 starts the
                // text 3 pixels above the bottom, y = width-2 puts the baseline 2 pixels from the
                // right edge, and the text reads bottom to top.
                g2.rotate(-Math.PI / 2);
                g2.drawString(text, -getHeight() + 3, getWidth() - 2);
            }
            g2.dispose();
        }
    }
}
