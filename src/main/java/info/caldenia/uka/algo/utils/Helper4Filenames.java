package info.caldenia.uka.algo.utils;

/**
 * Helpers for file names.
 */
public final class Helper4Filenames {

	private Helper4Filenames() {
	}

	/**
	 * The parts of the name after its base name, {"tar", "gz"} for "net.tar.gz"; {""} when the name
	 * has no extension.
	 */
	public static String[] getExtensions(String name) {
		String[] parts = name.split("\\.", -1);
		if (parts.length < 2) {
			return new String[] { "" };
		}
		String[] extensions = new String[parts.length - 1];
		System.arraycopy(parts, 1, extensions, 0, extensions.length);
		return extensions;
	}
}
