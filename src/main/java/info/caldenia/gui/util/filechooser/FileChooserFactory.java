/*
 * Hands out a new FileChooser for the given mode and start directory on each call.
 */
package info.caldenia.gui.util.filechooser;

/**
 * Makes file choosers.
 */
public final class FileChooserFactory {

	private FileChooserFactory() {
	}

	public static FileChooser getChooser(FileChooser.Mode mode, String directory) {
		return new FileChooser(mode, directory);
	}
}
