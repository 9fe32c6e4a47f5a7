package info.caldenia.gui.window;

import java.io.File;

/**
 * The recently used files, kept in the configuration.
 */
public class MruFilesHandler {

	public void add(File file) {
		throw new UnsupportedOperationException("issue 2");
	}
}
