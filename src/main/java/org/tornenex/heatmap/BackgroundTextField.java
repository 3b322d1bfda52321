package org.tornenex.heatmap;

import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.OverlayTextArea;
import com.jidesoft.swing.OverlayTextField;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Wraps a text field or text area with an overlay label. The label is shown while the field is
 * empty and unfocused.
 */
public class BackgroundTextField {
    private JTextComponent inputField;
    private DefaultOverlayable overlayinputField;
    public static final int TEXT_FIELD = 0;
    public static final int TEXT_AREA = 1;

    /**
     * Constructor with default columns
     *
     * @param backgroundText   The text for the background.
     * @param componentType    The textcomponent type.
     */
    public BackgroundTextField(final String backgroundText, final int componentType) {
        // Defaults to 12 columns.
        this(backgroundText, componentType, 12);
    }

    /**
     * Constructor with number of columns
     *
     * @param backgroundText   The text for the background.
     * @param componentType    The textcomponent type.
     * @param columns          The number of columns in the textcompetent
     */
    public BackgroundTextField(final String backgroundText, final int componentType, final int columns) {
        // Any componentType other than TEXT_FIELD yields a text area with a single row.
        inputField = (componentType == TEXT_FIELD) ? new OverlayTextField("", columns) : new OverlayTextArea("", columns, 1);
        overlayinputField = new DefaultOverlayable(inputField);
        inputField.getDocument().addDocumentListener(new DocumentListener() {

            public void insertUpdate(DocumentEvent e) {
                // Hides the overlay as soon as text appears, including text set while unfocused.
                if (inputField.getDocument().getLength() > 0) {
                    overlayinputField.setOverlayVisible(false);
                }
            }

            public void removeUpdate(DocumentEvent e) {
                // The overlay returns when the last character is removed, even while the field
                // still has focus.
                if (inputField.getDocument().getLength() == 0) {
                    overlayinputField.setOverlayVisible(true);
                }
            }

            // Attribute changes do not alter the length, so the overlay stays as it is.
            public void changedUpdate(DocumentEvent e) {

            }
        });
        inputField.addFocusListener(new FocusListener() {

            public void focusGained(FocusEvent e) {
                overlayinputField.setOverlayVisible(false);
            }

            public void focusLost(FocusEvent e) {
                // On focus loss the overlay comes back only if the field is empty.
                overlayinputField.setOverlayVisible(inputField.getDocument().getLength() == 0);

            }
        });
        overlayinputField.addOverlayComponent(StyledLabelBuilder.createStyledLabel(backgroundText));
    }


    /**
     * @return JTextComponent
     */
    public JTextComponent getInputField() {
        return inputField;
    }

    /**
     * Set visibility of overlay
     *
     * @param b    Set to true to make overlay visible otherwise set to false
     */
    public void setOverlayVisible(final boolean b) {
        overlayinputField.setOverlayVisible(b);
    }

    /**
     * @return DefaultOverlayable
     */
    public DefaultOverlayable getOverlayinputField() {
        return overlayinputField;
    }
}
