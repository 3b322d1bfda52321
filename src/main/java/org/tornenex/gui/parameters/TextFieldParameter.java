/*
 * A 20-column one-line text field that is also its own input component; getValue trims the text
 * and gives null when only whitespace remains.
 */
package org.tornenex.gui.parameters;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * A one-line text input. Blank text counts as no value.
 */
public class TextFieldParameter extends JTextField implements ParameterInput<String, String> {

    public TextFieldParameter() {
        super(20);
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
