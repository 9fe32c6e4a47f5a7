/*
 * Keeps up to eight recent files, most recent first. The list is read from the configuration on
 * construction and written back by add after each change, and getFiles gives a read-only view for
 * the menu.
 */
package info.caldenia.gui.window;

import info.caldenia.util.ConfigurationManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The recently used files, most recent first, kept in the configuration.
 */
public class MruFilesHandler {
	public static final String RECENT_FILES = "general.recentFiles";
	private static final int MAX_FILES = 8;
	private final List<File> files = new ArrayList<File>();

	public MruFilesHandler() {
		for (String path : ConfigurationManager.getConfig().getList(String.class, RECENT_FILES,
				Collections.<String> emptyList())) {
			// Empty entries are skipped, and anything past the eighth kept entry is ignored.
			if (!path.isEmpty() && files.size() < MAX_FILES) {
				files.add(new File(path));
			}
		}
	}

	/** puts the file first and stores the list */
	public void add(File file) {
		// Using the absolute path makes a file opened by a relative path and by an absolute one
		// the same entry, so remove finds its old place. When the list already holds eight
		// entries, a new file pushes out the last one.
		File f = file.getAbsoluteFile();
		files.remove(f);
		files.add(0, f);
		if (files.size() > MAX_FILES) {
			files.remove(MAX_FILES);
		}
		List<String> paths = new ArrayList<String>();
		for (File each : files) {
			paths.add(each.getPath());
		}
		ConfigurationManager.setProperty(RECENT_FILES, paths);
	}

	public List<File> getFiles() {
		return Collections.unmodifiableList(files);
	}
}
