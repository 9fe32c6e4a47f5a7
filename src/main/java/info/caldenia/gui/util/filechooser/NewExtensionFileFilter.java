package info.caldenia.gui.util.filechooser;

import info.caldenia.uka.algo.external.ExtensionFileFilter;

import java.io.File;

/**
 * A file filter that can show its extensions and give a file one of them.
 */
public class NewExtensionFileFilter extends ExtensionFileFilter {
	private boolean extensionListInDescription;

	public NewExtensionFileFilter(String description, String[] extensions) {
		super(description, extensions);
	}

	public String[] getExtensions() {
		return extensions.toArray(new String[0]);
	}

	public void setExtensionListInDescription(boolean show) {
		extensionListInDescription = show;
	}

	/** the description, with the extensions when asked, for example "GraphML files (*.graphml)" */
	@Override
	public String getDescription() {
		if (!extensionListInDescription) {
			return description;
		}
		return description + " (*." + String.join(", *.", extensions) + ")";
	}

	/** the file, with the first extension added unless it has one of them */
	public File addExtension(File file) {
		if (!file.isDirectory() && accept(file)) {
			return file;
		}
		return new File(file.getParentFile(), file.getName() + "." + extensions.get(0));
	}
}
