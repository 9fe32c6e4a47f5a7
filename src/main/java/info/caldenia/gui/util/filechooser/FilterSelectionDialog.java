/*
 * Shows a modal input dialog that lists the filters' descriptions, then maps the picked
 * description back to its filter by its position in the list.
 */
package info.caldenia.gui.util.filechooser;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Asks for one of several formats.
 */
public final class FilterSelectionDialog {

	private FilterSelectionDialog() {
	}

	/** the chosen filter, null when cancelled */
	public static NewExtensionFileFilter showSelectionDialog(Component parent, List<NewExtensionFileFilter> filters,
			NewExtensionFileFilter defaultFilter) {
		String[] descriptions = filters.stream().map(NewExtensionFileFilter::getDescription).toArray(String[]::new);
		Object chosen = JOptionPane.showInputDialog(parent, "Format:", "Choose the format",
				JOptionPane.QUESTION_MESSAGE, null, descriptions,
				defaultFilter == null ? null : defaultFilter.getDescription());
		// The dialog returns the chosen description, or null on cancel; indexOf of null gives -1,
		// so a cancel yields null. When two filters share a description, the first of them is
		// returned.
		int index = Arrays.asList(descriptions).indexOf(chosen);
		return index < 0 ? null : filters.get(index);
	}
}
