package org.tornenex.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A text field holding a path, with a Browse button that fills it from a file chooser. The field
 * may also be typed in or cleared.
 */
public class FileInputPanel extends JPanel {

    /**
     * Browse chooses a file.
     */
    public static final int OPEN_FILE = 0;

    /**
     * Browse chooses a directory.
     */
    public static final int OPEN_DIRECTORY = 1;

    private JTextField textField;

    /**
     * @param parent                the component the chooser belongs to
     * @param text                  the initial path, or null
     * @param mode                  OPEN_FILE or OPEN_DIRECTORY
     * @param multiSelectionEnabled whether several may be chosen at once; their paths are then
     *                              joined with the path separator
     */
    public FileInputPanel(final Component parent, String text, final int mode, final boolean multiSelectionEnabled) {
        textField = new JTextField(text, 25);
        JButton browseButton = new JButton("Browse…");
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                chooser.setFileSelectionMode(mode == OPEN_DIRECTORY ? JFileChooser.DIRECTORIES_ONLY
                        : JFileChooser.FILES_ONLY);
                chooser.setMultiSelectionEnabled(multiSelectionEnabled);
                String current = textField.getText().trim();
                if (!current.equals("") && !multiSelectionEnabled) {
                    chooser.setSelectedFile(new File(current));
                }
                if (chooser.showOpenDialog(parent != null ? parent : FileInputPanel.this) != JFileChooser.APPROVE_OPTION) {
                    return;
                }
                if (multiSelectionEnabled) {
                    StringBuilder paths = new StringBuilder();
                    for (File f : chooser.getSelectedFiles()) {
                        if (paths.length() > 0) {
                            paths.append(File.pathSeparator);
                        }
                        paths.append(f.getPath());
                    }
                    textField.setText(paths.toString());
                } else {
                    textField.setText(chooser.getSelectedFile().getPath());
                }
            }
        });
        setLayout(new FormLayout("fill:pref:g, 3dlu, pref", "pref"));
        CellConstraints cc = new CellConstraints();
        add(textField, cc.xy(1, 1));
        add(browseButton, cc.xy(3, 1));
    }

    /**
     * @return the path entered, trimmed; empty when none.
     */
    public String getText() {
        return textField.getText().trim();
    }
}
