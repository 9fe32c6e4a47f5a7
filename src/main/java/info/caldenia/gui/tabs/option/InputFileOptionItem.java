/*
 * A file option whose chooser works in open mode, with all the given extensions in one filter.
 */
package info.caldenia.gui.tabs.option;

import info.caldenia.gui.util.filechooser.FileChooser;

/**
 * A file to read.
 */
public class InputFileOptionItem extends FileOptionItem {

	public InputFileOptionItem(String description, String[] extensions, String directoryKey) {
		super(FileChooser.Mode.OPEN, description, extensions, directoryKey);
	}
}
