/*
 * Text field with a Browse button for picking a directory. The chosen directory is written as its
 * canonical path, or as its plain path if that fails.
 */
package org.tornenex.gui.parameters;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.tornenex.gui.FileChooser;
import org.tornenex.gui.UIUtil;

public class FileBrowseParameter extends JPanel implements ParameterInput<File, File> {
	private JTextField tf;
	private JButton browseBtn;
	
	public FileBrowseParameter(String defaultValue) {
		tf = new JTextField(defaultValue, 20);
		browseBtn = new JButton("Browse…");
		
		browseBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A null result from the chooser leaves the field unchanged.
				File file = FileChooser.showSelectDirectoryDialog(UIUtil.getWindowForComponent(FileBrowseParameter.this), null, "Report Output Directory");
				if (file != null) {
					setValue(file);
				}
			}
		});
		add(tf);
		add(browseBtn);
	}
	public File getValue() {
		// Builds a File from the trimmed text, so the value is never null, even for an empty
		// field.
		return new File(tf.getText().trim());
	}

	public void setValue(File value) {
		try {
			tf.setText(value.getCanonicalPath());
		} catch (IOException e) {
			tf.setText(value.getPath());
		}
		
	}

	public JComponent getJComponent() {
		return this;
	}


}
