package org.tornenex.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Keeps change listeners for an object that does not extend a Swing component.
 */
public class ChangeListenerSupport {

    private EventListenerList listenerList = new EventListenerList();

    public void addChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }

    /**
     * Tells every listener, last added first, that the given source changed.
     */
    public void fireStateChanged(Object source) {
        Object[] listeners = listenerList.getListenerList();
        ChangeEvent event = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ChangeListener.class) {
                if (event == null) {
                    event = new ChangeEvent(source);
                }
                ((ChangeListener) listeners[i + 1]).stateChanged(event);
            }
        }
    }
}
