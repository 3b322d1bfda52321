package org.tornenex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.EventListenerList;

/**
 * Adds, removes and notifies action listeners kept in a component's EventListenerList.
 */
public class ActionListenerHelper {

    public void addActionListener(EventListenerList listenerList, ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(EventListenerList listenerList, ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    /**
     * Tells every action listener in the list, last added first, of the event, passed on with
     * the given source.
     */
    public static void fireActionPerformed(EventListenerList listenerList, Object source, ActionEvent e) {
        Object[] listeners = listenerList.getListenerList();
        ActionEvent event = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ActionListener.class) {
                if (event == null) {
                    event = new ActionEvent(source, ActionEvent.ACTION_PERFORMED,
                            e != null ? e.getActionCommand() : null,
                            e != null ? e.getWhen() : System.currentTimeMillis(),
                            e != null ? e.getModifiers() : 0);
                }
                ((ActionListener) listeners[i + 1]).actionPerformed(event);
            }
        }
    }
}
