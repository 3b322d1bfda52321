package org.tornenex.category;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

import org.tornenex.gui.FileChooser;
import org.tornenex.gui.UIUtil;
import org.tornenex.heatmap.Application;
import org.tornenex.io.IOUtil;

/**
 * Adds column annotations read from a sample information file (a path or URL): tab-delimited text whose
 * first line names the annotations and whose first column holds the column names, such as
 * <pre>
 * Name      Tissue  Treatment
 * sample1   liver   control
 * sample2   lung    drug
 * </pre>
 * Each annotation becomes one category group; an empty cell leaves that column without a
 * category.
 */
public class CategorizeColumnsAction extends AbstractAction {

    protected DefaultCategoryModel annotatorModel;
    protected DefaultCategoryColorModel annotatorColorModel;

    public CategorizeColumnsAction(DefaultCategoryModel annotatorModel, DefaultCategoryColorModel annotatorColorModel) {
        super("Categorize " + Application.getString("Columns") + "\u2026");
        this.annotatorModel = annotatorModel;
        this.annotatorColorModel = annotatorColorModel;
    }

    public void actionPerformed(ActionEvent e) {
        File file = FileChooser.showOpenDialog(Application.getCurrentFrame());
        if (file != null) {
            load(file.getPath());
        }
    }

    /**
     * Appends the file's annotations to the model. Their categories take their colors first, in
     * group order, so the colors follow the order of the file. A file that cannot be read shows an
     * error and leaves the model unchanged.
     */
    public void load(String path) {
        List<CategoryGroup> groups;
        try {
            groups = read(path);
        } catch (IOException e) {
            UIUtil.showErrorDialog(Application.getCurrentFrame(), "An error occurred loading the file " + IOUtil.getName(path) + ".");
            return;
        }
        for (CategoryGroup group : groups) {
            for (String category : group.getCategories()) {
                annotatorColorModel.getColor(category);
            }
            annotatorModel.addCategoryGroup(annotatorModel.getSize(), group);
        }
    }

    /**
     * Reads the groups of the file, laid out as the class comment shows.
     */
    List<CategoryGroup> read(String path) throws IOException {
        return readTable(path);
    }

    /**
     * Reads the non-empty lines of a file or URL, split at tabs. Lines starting with # are
     * skipped.
     */
    static List<String[]> readLines(String path) throws IOException {
        List<String[]> lines = new ArrayList<String[]>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(IOUtil.getInputStream(path)));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().equals("") && !line.startsWith("#")) {
                    lines.add(line.split("\t", -1));
                }
            }
        } finally {
            reader.close();
        }
        return lines;
    }

    /**
     * Reads a tab-delimited file with a header line into one group per column after the first.
     */
    static List<CategoryGroup> readTable(String path) throws IOException {
        List<String[]> lines = readLines(path);
        if (lines.size() < 2 || lines.get(0).length < 2) {
            throw new IOException("No annotations in " + path);
        }
        String[] header = lines.get(0);
        String[] keys = new String[lines.size() - 1];
        for (int i = 1; i < lines.size(); i++) {
            keys[i - 1] = lines.get(i)[0].trim();
        }
        List<CategoryGroup> groups = new ArrayList<CategoryGroup>();
        for (int j = 1; j < header.length; j++) {
            String[] categories = new String[keys.length];
            for (int i = 1; i < lines.size(); i++) {
                String[] tokens = lines.get(i);
                String value = j < tokens.length ? tokens[j].trim() : "";
                categories[i - 1] = value.equals("") ? null : value;
            }
            groups.add(new DefaultCategoryGroup(header[j].trim(), keys, categories));
        }
        return groups;
    }
}
