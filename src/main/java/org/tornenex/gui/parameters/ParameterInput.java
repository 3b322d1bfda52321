package org.tornenex.gui.parameters;

import javax.swing.JComponent;

/**
 * An input of an algorithm's parameter.
 *
 * @param <V> the type of the value entered
 * @param <S> the type that sets the input
 */
public interface ParameterInput<V, S> {

    /**
     * @return the value entered, or null when nothing is entered.
     */
    V getValue();

    void setValue(S value);

    /**
     * @return the component shown for this input.
     */
    JComponent getJComponent();
}
