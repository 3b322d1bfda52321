package org.tornenex.heatmap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.File;

import org.tornenex.gui.BackgroundTask;
import org.tornenex.gui.UIUtil;
import org.tornenex.heatmap.menu.HeatMapConfig;
import org.tornenex.heatmap.menu.file.ImportFromFile;
import org.tornenex.io.IOUtil;
import org.tornenex.io.excel.ExcelReader;
import org.tornenex.io.matrix.DatasetParser;
import org.tornenex.io.matrix.DefaultDatasetCreator;
import org.tornenex.matrix.Dataset;

/**
 * Opens a data file in a new heat map window. The file is read in a background task whose result
 * is the new HeatMap; a file that no dataset parser reads is offered to the import frame instead,
 * whose OK opens the imported dataset in a second task. The listener hears only the task that
 * returns the heat map.
 */
public class OpenDatasetFile {

    public void load(final File file, PropertyChangeListener listener, final int dataType) {
        load(file, null, listener, dataType);
    }

    private void load(final File file, final Dataset imported, final PropertyChangeListener listener, final int dataType) {
        BackgroundTask<HeatMap> task = new BackgroundTask<HeatMap>("Open Data File", "Loading " + file.getName()) {
            protected HeatMap doInBackground() throws Exception {
                final String path = file.getPath();
                Dataset dataset = imported;
                DatasetParser parser = dataset == null ? IOUtil.getDatasetParser(path) : null;
                if (parser != null) {
                    try {
                        dataset = (Dataset) IOUtil.readDataset(path, new DefaultDatasetCreator(), parser);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                final HeatMap[] heatMap = new HeatMap[1];
                if (dataset == null) {
                    final String[][] data = new ExcelReader(file).getData();
                    removePropertyChangeListener(listener);
                    UIUtil.invokeAndWait(new Runnable() {
                        public void run() {
                            ImportFromFile.showImportFrame(data, null, file.getName(), new ActionListener() {
                                public void actionPerformed(ActionEvent e) {
                                    load(file, (Dataset) e.getSource(), listener, dataType);
                                }
                            }, dataType);
                        }
                    });
                } else {
                    final Dataset d = dataset;
                    // The window is built on the event dispatch thread; the task returns it.
                    UIUtil.invokeAndWait(new Runnable() {
                        public void run() {
                            heatMap[0] = new HeatMap(d, IOUtil.getName(path), new HeatMapConfig(dataType));
                        }
                    });
                }
                return heatMap[0];
            }
        };
        if (listener != null) {
            task.addPropertyChangeListener(listener);
        }
        task.execute();
    }
}
