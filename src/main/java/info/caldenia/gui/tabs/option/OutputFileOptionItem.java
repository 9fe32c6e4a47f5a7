package info.caldenia.gui.tabs.option;

/**
 * A file to write.
 */
public class OutputFileOptionItem extends FileOptionItem {

	public OutputFileOptionItem(String description, String extension, String directoryKey) {
	}
}
