package info.caldenia.gui.tabs.option;

/**
 * A file to read.
 */
public class InputFileOptionItem extends FileOptionItem {

	public InputFileOptionItem(String description, String[] extensions, String directoryKey) {
	}
}
