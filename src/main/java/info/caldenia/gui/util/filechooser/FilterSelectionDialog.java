package info.caldenia.gui.util.filechooser;

import java.awt.Component;
import java.util.List;

/**
 * Asks for one of several formats.
 */
public final class FilterSelectionDialog {

	private FilterSelectionDialog() {
	}

	/** the chosen filter, null when cancelled */
	public static NewExtensionFileFilter showSelectionDialog(Component parent, List<NewExtensionFileFilter> filters,
			NewExtensionFileFilter defaultFilter) {
		throw new UnsupportedOperationException("issue 2");
	}
}
