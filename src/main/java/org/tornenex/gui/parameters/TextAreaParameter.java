/*
 * A 20-row, 40-column text area that is also its own input component, returning its text trimmed,
 * or null when only whitespace is left.
 */
package org.tornenex.gui.parameters;

import javax.swing.JComponent;
import javax.swing.JTextArea;

/**
 * A multi-line text input. Blank text counts as no value.
 */
public class TextAreaParameter extends JTextArea implements ParameterInput<String, String> {

    public TextAreaParameter() {
        super(20, 40);
    }

    public String getValue() {
        String text = getText().trim();
        return text.equals("") ? null : text;
    }

    public void setValue(String value) {
        setText(value);
    }

    public JComponent getJComponent() {
        return this;
    }
}
