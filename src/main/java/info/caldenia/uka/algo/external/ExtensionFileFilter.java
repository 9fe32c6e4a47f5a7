/*
 * A Swing file-chooser filter: the constructor strips one leading dot from each given extension,
 * and accept lets through every directory plus any file whose lower-cased name ends in a dot
 * followed by one of the lower-cased extensions.
 */
package info.caldenia.uka.algo.external;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and the files with one of its extensions, compared ignoring case.
 */
public class ExtensionFileFilter extends FileFilter {
	protected final List<String> extensions = new ArrayList<String>();
	protected String description;

	public ExtensionFileFilter(String description, String[] extensions) {
		this.description = description;
		for (String extension : extensions) {
			// Only one leading dot is removed, so ".gw" and "gw" both match "net.gw".
			this.extensions.add(extension.startsWith(".") ? extension.substring(1) : extension);
		}
	}

	@Override
	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String name = f.getName().toLowerCase();
		for (String extension : extensions) {
			if (name.endsWith("." + extension.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
