package org.tornenex.plot;

import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Tool tips that name the point, as "name: (x, y)", for a NamedDataItem, and the standard tool
 * tip otherwise.
 */
public class NamedXYToolTipGenerator extends StandardXYToolTipGenerator {

    @Override
    public String generateToolTip(XYDataset dataset, int series, int item) {
        if (dataset instanceof XYSeriesCollection) {
            XYDataItem dataItem = ((XYSeriesCollection) dataset).getSeries(series).getDataItem(item);
            if (dataItem instanceof NamedDataItem) {
                return ((NamedDataItem) dataItem).getName() + ": (" + getXFormat().format(dataItem.getXValue())
                        + ", " + getYFormat().format(dataItem.getYValue()) + ")";
            }
        }
        return super.generateToolTip(dataset, series, item);
    }
}
