package org.tornenex.riger;

import com.jidesoft.docking.DefaultDockingManager;
import com.jidesoft.swing.JideTabbedPane;

import edu.mit.broad.genome.math.Matrix;
import edu.mit.broad.genome.objects.AnnotImpl;
import edu.mit.broad.genome.objects.DefaultDataset;
import edu.mit.broad.genome.objects.DefaultGeneSetMatrix;
import edu.mit.broad.genome.objects.FSet;
import edu.mit.broad.genome.objects.FeatureAnnotImpl;
import edu.mit.broad.genome.objects.GeneSet;
import edu.mit.broad.genome.objects.GeneSetMatrix;
import edu.mit.broad.genome.objects.Template;
import edu.mit.broad.vdb.chip.Chip;
import edu.mit.broad.vdb.sampledb.Sin;
import edu.mit.broad.vdb.sampledb.SinBareBones;

import java.awt.Container;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.JLabel;

import org.tornenex.category.CategoryModel;
import org.tornenex.matrix.ClassVector;
import org.tornenex.matrix.Dataset;
import org.tornenex.matrix.DatasetUtil;
import org.tornenex.matrix.FeatureSet;

/**
 * Static helpers converting between the app's types and xtools types, plus UI builders and
 * report-directory helpers.
 */
public class XToolsUtil {

	private XToolsUtil() {
	}

	/**
	 * Read-only view of an xtools Dataset through the app Dataset interface. It exposes no column
	 * metadata and no series.
	 */
	public static class DatasetAdaptor implements Dataset {

	    private edu.mit.broad.genome.objects.Dataset fDataset;

	    public DatasetAdaptor(edu.mit.broad.genome.objects.Dataset ds) {
	        // Null is rejected here, so every getter can delegate without checking.
	        if (ds == null) {
	            throw new IllegalArgumentException("Dataset cannot be null");
	        }
	        fDataset = ds;
	    }



	    public int getColumnCount() {
	        return fDataset.getNumCol();
	    }

	    public int getColumnIndex(String columnName) {
	        return fDataset.getColumnIndex(columnName);
	    }

	    public Object getColumnMetadata(int columnIndex, String key) {
	        return null;
	    }

	    public int getColumnMetadataCount() {
	        return 0;
	    }

	    public String getColumnMetadataName(int series) {
	        return null;
	    }

	    public String getColumnName(int i) {
	        return fDataset.getColumnName(i);
	    }

	    public int getRowCount() {
	        return fDataset.getNumRow();
	    }

	    public int getRowIndex(String rowName) {
	        return fDataset.getRowIndex(rowName);
	    }

	    public Object getRowMetadata(int rowIndex, String key) {
	        return null;
	    }

	    /**
	     * One row metadata field, "description", is advertised, yet getRowMetadata returns null
	     * for it. A dataset converted back by asXtoolsDataset therefore gets null descriptions.
	     */
	    public int getRowMetadataCount() {
	        return 1;
	    }

	    public String getRowMetadataName(int series) {
	        return "description";
	    }

	    public String getRowName(int i) {
	        return fDataset.getRowName(i);
	    }

	    public int getSeriesCount() {
	        return 0;
	    }

	    public String getSeriesName(int series) {
	        return null;
	    }

	    public double getValue(int i, int j) {
	        return fDataset.getElement(i, j);
	    }

	    public double getValue(int rowIndex, int columnIndex, String seriesKey) {
	        return -1.0;
	    }

	}

	public static Dataset asDataset(final edu.mit.broad.genome.objects.Dataset d) {
	    return new DatasetAdaptor(d);
	}

	/**
	 * Wraps a GeneSet as a FeatureSet.
	 *
	 * @param set  GeneSet instance
	 * @return FeatureSet view of the GeneSet
	 */
	public static FeatureSet asFeatureSet(final GeneSet set) {
	    // Each call reads from the GeneSet again, so the view follows the set rather than a
	    // snapshot of it.
	    return new FeatureSet() {
	        public String get(int index) { return set.getMember(index); }
	        public String getDescription() { return set.getComment(); }
	        public String getName() { return set.getName(true); }
	        public int size() { return set.getNumMembers(); }
	    };
	}

	/**
	 * Constructs GeneSets from FeatureSets.
	 *
	 * @param featureSets  array of FeatureSet objects.
	 * @return array of GeneSet objects.
	 */
	public static GeneSet[] asGeneSet(final FeatureSet[] featureSets) {
	    final GeneSet[] gsets = new GeneSet[featureSets.length];

	    for (int i = 0, length = featureSets.length; i < length; i++) {
	        // Members are copied into an array through getMembers when the GeneSet is built.
	        gsets[i] = new FSet(featureSets[i].getName(), getMembers(featureSets[i]));
	    }
	    return gsets;
	}

	/**
	 * Converts a CategoryModel object to a GeneSet matrix object. Note that this method only
	 * converts the category names and keys to GeneSet objects.
	 *
	 * @param annotatorModel model object to be converted.
	 * @return GeneSet matrix.
	 */
	public static GeneSetMatrix asGeneSetMatrix(final CategoryModel annotatorModel) {
	    final GeneSet[] gsets = new GeneSet[annotatorModel.getSize()];

	    for (int j = 0; j < gsets.length; j++) {
	        final String[] keys = annotatorModel.getCategoryGroup(j).getKeys();
	        // Only the group name and keys are carried over into each set.
	        gsets[j] = new FSet(annotatorModel.getCategoryGroup(j).getName(), keys);
	    }
	    return new DefaultGeneSetMatrix("", gsets);
	}

	/**
	 * Collects the class names of the given ClassVector; no Template is built.
	 * @param cv Class Vector instance.
	 * @return always null.
	 */
	public static Template asTemplate(final ClassVector cv) {
	    final String[] names = new String[cv.size()];

	    for (int i = 0, size = cv.size(); i < size; i++) {
	        names[i] = cv.getClassName(i);
	    }
	    return null;
	}

	/**
	 * Constructs an xtools Dataset from the given Dataset, using the row
	 * "description" metadata as feature descriptions.
	 *
	 * @param dataset Dataset instance.
	 * @param chip chip used for the feature annotation.
	 * @return xtools Dataset instance.
	 */
	public static edu.mit.broad.genome.objects.Dataset asXtoolsDataset(final Dataset dataset, final Chip chip) {
	    // Values are narrowed to float, so precision beyond float is lost.
	    final Matrix matrix = new Matrix(dataset.getRowCount(), dataset.getColumnCount());
	    for (int i = 0, rows = dataset.getRowCount(); i < rows; i++) {
	        for (int j = 0, columns = dataset.getColumnCount(); j < columns; j++) {
	            matrix.setElement(i, j, (float) dataset.getValue(i, j));
	        }
	    }

	    final List<String> rowDesc = new ArrayList<String>();
	    for (int i = 0, rows = dataset.getRowCount(); i < rows; i++) {
	        // The description metadata is cast to String, so a non-String value throws
	        // ClassCastException.
	        rowDesc.add((String) dataset.getRowMetadata(i, "description"));
	    }

	    final List<String> rowNames = Arrays.asList(DatasetUtil.getRowNames(dataset));
	    final List<String> columnNames = Arrays.asList(DatasetUtil.getColumnNames(dataset));

	    FeatureAnnotImpl featureAnnot = new FeatureAnnotImpl("", rowNames, rowDesc, chip) {
	        // The description is looked up from the dataset by feature name on each call, not from
	        // the rowDesc list captured above.
	        public String getNativeDesc(String featureName) {
	            return (String) dataset.getRowMetadata(dataset.getRowIndex(featureName), "description");
	        }
	    };
	    // The sample annotation is empty, with no sample names.
	    Sin sin = new SinBareBones("", new String[0], null);
	    AnnotImpl annot = new AnnotImpl(featureAnnot, sin);
	    return new DefaultDataset("", matrix, rowNames, columnNames, true, annot);
	}

	/**
	 * Constructs a bold label using the specified text.
	 *
	 * @param text  text used for label
	 * @return bold label
	 */
	public static JLabel createBoldLabel(final String text) {
	    JLabel l = new JLabel(text);
	    l.setFont(new Font(l.getFont().getName(), Font.BOLD, l.getFont().getSize()));
	    return l;
	}

	/**
	 * Constructs a docking manager with fixed, non-floating frames.
	 *
	 * @param c container to dock into
	 * @return Docking manager instance
	 */
	public static DefaultDockingManager createDefaultDockingManager(Container c) {
	    DefaultDockingManager manager = new DefaultDockingManager(null, c);
	    manager.setInitSplitPriority(0);
	    manager.setShowWorkspace(false);
	    manager.setRearrangable(false);
	    manager.setAutohidable(false);
	    manager.setFloatable(false);
	    manager.setShowTitleBar(false);
	    manager.getWorkspace().setAcceptDockableFrame(false);
	    manager.setProportionalSplits(true);
	    manager.beginLoadLayoutData();
	    return manager;
	}

	/**
	 * Constructs a JideTabbedPane with default settings.
	 * @return instance of the created JideTabbedPane object.
	 */
	public static JideTabbedPane createJideTabbedPane() {
	    JideTabbedPane tabbedPane = new JideTabbedPane();
	    tabbedPane.setHideOneTab(true);
	    tabbedPane.setTabEditingAllowed(true);
	    tabbedPane.setShowCloseButton(true);
	    tabbedPane.setShowCloseButtonOnTab(true);
	    return tabbedPane;
	}


	/**
	 * Creates a uniquely named run directory inside reportDir, named from analysis, generated
	 * characters and "run". Returns null if the name cannot be reserved.
	 */
	public static File createRunDir(final File reportDir, final String analysis) {
	    try {
	        final File file = File.createTempFile(analysis, "run", reportDir);
	        // createTempFile only reserves a unique name as a file, so that file is deleted and
	        // the same path is made a directory.
	        file.delete();
	        file.mkdirs();
	        return file;
	    }
	    catch (final IOException e) {
	        return null;
	    }
	}

	/**
	 * Generates the day of month as a two-digit string.
	 *
	 * @param cal  calendar instance to extract the day.
	 * @return day value as string.
	 */
	public static String getDay(final Calendar cal) {
	    int day = cal.get(Calendar.DAY_OF_MONTH);
	    // The day is padded to two digits, so 7 gives "07" and 23 stays "23".
	    return (day < 10) ?  "0" + day : "" + day;
	}

	public static String[] getMembers(final FeatureSet set) {
	    final String[] m = new String[set.size()];

	    for (int i = 0, size = set.size(); i < size; i++) {
	        m[i] = set.get(i);
	    }
	    return m;
	}

	/**
	 * Generates the month (1-12) as a two-digit string.
	 *
	 * @param cal  calendar instance to extract the month.
	 * @return month value as string.
	 */
	public static String getMonth(final Calendar cal) {
	    // Calendar.MONTH is zero-based, so January (0) gives "01".
	    int month = 1 + cal.get(Calendar.MONTH);
	    return (month < 10) ? "0" + month : "" + month;
	}

	/// REPORT DIRECTORY CALLS

	public static File getReportDir() {
	    final File f = new File(System.getProperty("user.home"));
	    File riggerDir = new File(f, "RIGER");
	    // Directories are created on every call, and existing ones are reused. The folder name
	    // follows the pattern month-day-year, e.g. "03-07-" followed by two year digits.
	    riggerDir.mkdirs();
	    final Calendar cal = Calendar.getInstance();
	    String month = getMonth(cal);
	    String day = getDay(cal);
	    String name = month + "-" + day + "-" + getYear(cal);
	    File reportDir = new File(riggerDir, name);
	    reportDir.mkdirs();
	    return reportDir;
	}

	/**
	 * Generates the year without its first two digits.
	 *
	 * @param cal  calendar instance to extract the year.
	 * @return year value as string.
	 */
	public static String getYear(final Calendar cal) {
	    int year = cal.get(Calendar.YEAR);
	    String s = "" + year;
	    // Drops the first two characters, so a four-digit year keeps its last two digits.
	    return s.substring(2);
	}

}
