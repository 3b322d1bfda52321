package org.tornenex.menu;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A column of radio buttons, one per choice, of which one can be selected.
 */
public class RadioButtonPanel extends JPanel {

    private JRadioButton[] buttons;

    /**
     * @param choices  the labels of the buttons, in order
     * @param selected the choice to select first; when it is null or not one of the choices, the
     *                 first choice is selected
     */
    public RadioButtonPanel(String[] choices, String selected) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        ButtonGroup group = new ButtonGroup();
        buttons = new JRadioButton[choices.length];
        for (int i = 0; i < choices.length; i++) {
            buttons[i] = new JRadioButton(choices[i]);
            group.add(buttons[i]);
            add(buttons[i]);
            if (choices[i].equals(selected)) {
                buttons[i].setSelected(true);
            }
        }
        if (group.getSelection() == null && buttons.length > 0) {
            buttons[0].setSelected(true);
        }
    }

    /**
     * @return the index of the selected choice, or -1 when there is none
     */
    public int getSelectionIndex() {
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].isSelected()) {
                return i;
            }
        }
        return -1;
    }
}
