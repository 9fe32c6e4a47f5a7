/*
 * A file option whose chooser works in save mode with a single extension, which the chooser
 * applies on approval.
 */
package info.caldenia.gui.tabs.option;

import info.caldenia.gui.util.filechooser.FileChooser;

/**
 * A file to write.
 */
public class OutputFileOptionItem extends FileOptionItem {

	public OutputFileOptionItem(String description, String extension, String directoryKey) {
		super(FileChooser.Mode.SAVE, description, new String[] { extension }, directoryKey);
	}
}
