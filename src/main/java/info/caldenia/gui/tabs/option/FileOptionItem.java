/*
 * Pairs a text field with a browse button to edit a file option, and the field's text is the
 * value. browseFile opens a chooser in the directory stored under the item's configuration key,
 * sets the item's filter and writes the approved file back into the field. After each approved
 * choice the file's parent directory is stored under the same key, so the next chooser opens
 * there. Subclasses fix the open or save mode and can react through afterFileSelectedAction.
 */
package info.caldenia.gui.tabs.option;

import info.caldenia.gui.util.filechooser.FileChooser;
import info.caldenia.gui.util.filechooser.FileChooserFactory;
import info.caldenia.gui.util.filechooser.NewExtensionFileFilter;
import info.caldenia.util.ConfigurationManager;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A file, typed or chosen; the chooser starts in the directory kept under the directory key.
 */
public abstract class FileOptionItem extends CaldeniaOptionItem<File> {
	private final FileChooser.Mode mode;
	private final NewExtensionFileFilter filter;
	private final String directoryKey;
	private final JTextField field = new JTextField(12);
	private final JButton browse = new JButton("\u2026");
	private final JPanel panel = new JPanel(new BorderLayout());

	protected FileOptionItem(FileChooser.Mode mode, String description, String[] extensions, String directoryKey) {
		this.mode = mode;
		this.filter = new NewExtensionFileFilter(description, extensions);
		this.directoryKey = directoryKey;
		browse.addActionListener(e -> browseFile());
		panel.add(field);
		panel.add(browse, BorderLayout.EAST);
	}

	/** null for an empty field */
	@Override
	public File getValue() {
		String text = field.getText().trim();
		// Text of only whitespace also counts as empty, so hasValue(true) fails and the card's
		// doApply opens the chooser.
		return text.isEmpty() ? null : new File(text);
	}

	@Override
	public void setValue(File value) {
		field.setText(value == null ? "" : value.getPath());
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The field and the button are disabled one by one, because a panel's enabled state does
		// not carry over to its children in Swing.
		field.setEnabled(enabled);
		browse.setEnabled(enabled);
	}

	/** opens the file chooser */
	public void browseFile() {
		FileChooser chooser = FileChooserFactory.getChooser(mode, ConfigurationManager.getString(directoryKey));
		chooser.addChoosableFileFilter(filter);
		chooser.setFileFilter(filter);
		// Save mode adds the filter's extension on approval and asks before an existing file is
		// replaced.
		if (mode == FileChooser.Mode.SAVE) {
			chooser.setAdjustExtensionOnApproval(true);
			chooser.setConfirmOverwritingOnApproval(true);
		}
		if (getValue() != null) {
			chooser.setSelectedFile(getValue());
		}
		if (chooser.showDialog(panel) == FileChooser.Result.APPROVE) {
			File file = chooser.getSelectedFile();
			// The parent directory is stored before the field is set, so afterFileSelectedAction
			// and later choosers already see the new directory.
			ConfigurationManager.setProperty(directoryKey, file.getParent());
			setValue(file);
			afterFileSelectedAction();
		}
	}

	/** runs after a file was chosen */
	protected void afterFileSelectedAction() {
	}
}
