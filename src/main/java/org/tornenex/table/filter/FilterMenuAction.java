/*
 * Builds a menu with a custom filter item and a Show All item, and broadcasts filter changes to
 * registered FilterAdapterListeners. The dialog is created on first use, when a listener on the
 * table's filter pipeline is added; each later pipeline change reads the dialog's current filter
 * and passes it to filterChanged. Show All removes the table's filters and reports a null filter.
 * filterChanged keeps Show All enabled only while a filter is in effect.
 */
package org.tornenex.table.filter;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.EventListenerList;

import org.tornenex.filter.FilterAdapter;
import org.tornenex.filter.FilterAdapterEvent;
import org.tornenex.filter.FilterAdapterListener;
import org.tornenex.filter.FilterDialog;
import org.tornenex.menu.MenuAction;
import org.tornenex.menu.MenuItemAction;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.PipelineEvent;
import org.jdesktop.swingx.decorator.PipelineListener;

/**
 * Menu for selecting filters
 *
 */
public class FilterMenuAction extends MenuAction {

    private FilterDialog filterDialog;
    private MenuItemAction showAllFeaturesMenuItem;
    private JXTable table;
    private EventListenerList listenerList = new EventListenerList();

    public FilterMenuAction(final Frame parentComponent, final JXTable table) {
        super("Filter Features");
        this.table = table;

            MenuItemAction customFilter = new MenuItemAction("Custom Filter\u2026");
        customFilter.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {

                // The null check both defers dialog creation and registers the pipeline listener
                // only once; later clicks reuse the same dialog.
                if(filterDialog == null){
                    filterDialog = new FilterDialog(parentComponent, table);
                    table.getFilters().addPipelineListener(
                    new PipelineListener(){
                         public void contentsChanged(PipelineEvent e) {
                                FilterAdapter filter = filterDialog.getFilter();
                                filterChanged(filter);
                         }
                    });
                }

                filterDialog.setVisible(true);
            }


        });
        this.add(customFilter);

            showAllFeaturesMenuItem = new MenuItemAction("Show All");
        showAllFeaturesMenuItem.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                table.setFilters(null);
                filterChanged(null);
            }
        });
        this.add(showAllFeaturesMenuItem);

        // Starts disabled because no filter is active yet.
        showAllFeaturesMenuItem.setEnabled(false);

    }

    public void addFilterAdapterListener(FilterAdapterListener listener) {
        listenerList.add(FilterAdapterListener.class, listener);
    }

    public void removeFilterAdapterListener(FilterAdapterListener listener) {
        listenerList.remove(FilterAdapterListener.class, listener);
    }

    /**
     * For a null filter, listeners get null indices, meaning all rows. Otherwise the event carries
     * the model index of every row the table currently shows, in view order; three visible rows
     * that map to model rows 7, 2 and 5 give [7, 2, 5].
     */
    private void filterChanged(FilterAdapter filterChain){

        int[] indices = null;

        if(filterChain == null){
            showAllFeaturesMenuItem.setEnabled(false);
        }
        else{
            showAllFeaturesMenuItem.setEnabled(true);

            //convert the indices to the model indices, only matters when sort on
            indices = new int[table.getRowCount()];
            int rows = table.getRowCount();
            for(int i = 0; i < rows; i++){
                indices[i] = table.convertRowIndexToModel(i);
            }
            
        }
        FilterAdapterEvent e = new FilterAdapterEvent(this, indices, filterChain);
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for ( int i = listeners.length-2; i>=0; i-=2 ) {
            // EventListenerList stores class and listener in alternating slots, hence the step of
            // two and the class check before each call.
            if ( listeners[i] == FilterAdapterListener.class ) {
                ((FilterAdapterListener) listeners[i + 1]).filterChanged(e);
            }
        }

    }
}
