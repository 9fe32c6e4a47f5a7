/*
 * Wraps a Swing JFileChooser in open or save mode and adds optional behaviours that callers switch
 * on before showDialog. approveSelection is intercepted so that, on approval, the file can get the
 * chosen filter's extension and an existing file needs a confirmed overwrite before the dialog
 * closes. A change of filter can rename the proposed name to the new format's extension. With
 * askForFormatFirst, a separate dialog picks the filter before the chooser opens, and cancelling
 * it cancels the whole chooser.
 */
package info.caldenia.gui.util.filechooser;

import info.caldenia.util.Lang;

import java.awt.Component;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicFileChooserUI;

/**
 * A file chooser for opening and saving: it can give the file the chosen format's extension, confirm
 * overwriting and ask for the format before showing the files.
 */
public class FileChooser {

	public enum Mode {
		OPEN, SAVE
	}

	public enum FileSelectionMode {
		FILES_ONLY, DIRECTORIES_ONLY
	}

	public enum Result {
		APPROVE, CANCEL, ERROR
	}

	private final Mode mode;
	private final JFileChooser chooser;
	private boolean adjustExtensionOnApproval;
	private boolean adjustExtensionOnSelectionChange;
	private boolean confirmOverwriting;
	private boolean askForFormatFirst;

	/** an empty directory means the default one */
	public FileChooser(Mode mode, String directory) {
		this.mode = mode;
		// A null or empty directory passes null, so JFileChooser starts in its default directory.
		chooser = new JFileChooser(directory == null || directory.isEmpty() ? null : directory) {
			private static final long serialVersionUID = 1L;

			@Override
			public void approveSelection() {
				// When approve returns false the chooser stays open, so the user can pick another
				// name after declining to overwrite.
				if (approve()) {
					super.approveSelection();
				}
			}
		};
		chooser.addPropertyChangeListener(JFileChooser.FILE_FILTER_CHANGED_PROPERTY, e -> {
			// Only extension-aware filters trigger a rename; choosing the accept-all filter leaves
			// the name alone.
			if (adjustExtensionOnSelectionChange && e.getNewValue() instanceof NewExtensionFileFilter) {
				renameFor((NewExtensionFileFilter) e.getNewValue());
			}
		});
	}

	/** adds the chosen format's extension and asks before overwriting; false stays in the chooser */
	private boolean approve() {
		File file = chooser.getSelectedFile();
		// Directory choices and an empty selection are approved without the extension or overwrite
		// steps.
		if (file == null || chooser.getFileSelectionMode() == JFileChooser.DIRECTORIES_ONLY) {
			return true;
		}
		if (adjustExtensionOnApproval && chooser.getFileFilter() instanceof NewExtensionFileFilter) {
			file = ((NewExtensionFileFilter) chooser.getFileFilter()).addExtension(file);
			// The adjusted file replaces the selection, so getSelectedFile returns the name with
			// the extension after the dialog closes.
			chooser.setSelectedFile(file);
		}
		// The overwrite question concerns the adjusted file, not the name as typed.
		return !confirmOverwriting || !file.exists() || JOptionPane.showConfirmDialog(chooser,
				MessageFormat.format(Lang.getString("dialog.question.overwriteFileExportAll.description"), file.getName()),
				Lang.getString("dialog.question.overwriteFileExportAll.title"),
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	/** gives the proposed name the filter's extension instead of another format's */
	private void renameFor(NewExtensionFileFilter filter) {
		// The name typed in the field is read from the basic UI, since it can differ from the
		// selected file while the user types; with other UIs, or an empty field, the selected
		// file's name is used.
		String name = chooser.getUI() instanceof BasicFileChooserUI ? ((BasicFileChooserUI) chooser.getUI()).getFileName()
				: null;
		if ((name == null || name.isEmpty()) && chooser.getSelectedFile() != null) {
			name = chooser.getSelectedFile().getName();
		}
		if (name == null || name.isEmpty()) {
			return;
		}
		String base = name;
		for (NewExtensionFileFilter other : getSpecificFilters()) {
			for (String extension : other.getExtensions()) {
				String suffix = "." + extension.toLowerCase();
				// Matching ignores case and keeps the shortest base, that is the longest known
				// extension. Example: for net.tar.gz with filters for gz and tar.gz, gz gives base
				// net.tar (7 < 10) and tar.gz then gives net (3 < 7).
				if (name.toLowerCase().endsWith(suffix) && name.length() - suffix.length() < base.length()) {
					base = name.substring(0, name.length() - suffix.length());
				}
			}
		}
		// The bare base is placed in the current directory and gets the new filter's extension.
		chooser.setSelectedFile(filter.addExtension(new File(chooser.getCurrentDirectory(), base)));
	}

	private List<NewExtensionFileFilter> getSpecificFilters() {
		List<NewExtensionFileFilter> filters = new ArrayList<NewExtensionFileFilter>();
		for (FileFilter filter : chooser.getChoosableFileFilters()) {
			if (filter instanceof NewExtensionFileFilter) {
				filters.add((NewExtensionFileFilter) filter);
			}
		}
		return filters;
	}

	public void setAcceptAllFileFilterUsed(boolean used) {
		chooser.setAcceptAllFileFilterUsed(used);
	}

	public void setMultiSelectionEnabled(boolean multi) {
		chooser.setMultiSelectionEnabled(multi);
	}

	public void setFileSelectionMode(FileSelectionMode selectionMode) {
		chooser.setFileSelectionMode(selectionMode == FileSelectionMode.DIRECTORIES_ONLY ? JFileChooser.DIRECTORIES_ONLY
				: JFileChooser.FILES_ONLY);
	}

	public void setDialogTitle(String title) {
		chooser.setDialogTitle(title);
	}

	public void setSelectedFile(File file) {
		chooser.setSelectedFile(file);
	}

	public void addChoosableFileFilter(FileFilter filter) {
		chooser.addChoosableFileFilter(filter);
	}

	public void setFileFilter(FileFilter filter) {
		chooser.setFileFilter(filter);
	}

	public void setAdjustExtensionOnApproval(boolean adjust) {
		adjustExtensionOnApproval = adjust;
	}

	public void setAdjustExtensionOnSelectionChange(boolean adjust) {
		adjustExtensionOnSelectionChange = adjust;
	}

	public void setConfirmOverwritingOnApproval(boolean confirm) {
		confirmOverwriting = confirm;
	}

	public void setAskForFormatFirst(boolean ask) {
		askForFormatFirst = ask;
	}

	public Result showDialog(Component parent) {
		if (askForFormatFirst) {
			FileFilter current = chooser.getFileFilter();
			// The format dialog gets the extension-aware filters, with the current one
			// preselected; null from it means the user cancelled.
			NewExtensionFileFilter filter = FilterSelectionDialog.showSelectionDialog(parent, getSpecificFilters(),
					current instanceof NewExtensionFileFilter ? (NewExtensionFileFilter) current : null);
			if (filter == null) {
				return Result.CANCEL;
			}
			chooser.setFileFilter(filter);
			// The rename also runs here because no change event fires when the chosen filter
			// equals the current one.
			if (adjustExtensionOnSelectionChange) {
				renameFor(filter);
			}
		}
		switch (mode == Mode.OPEN ? chooser.showOpenDialog(parent) : chooser.showSaveDialog(parent)) {
		case JFileChooser.APPROVE_OPTION:
			return Result.APPROVE;
		case JFileChooser.CANCEL_OPTION:
			return Result.CANCEL;
		// Every other return code, such as JFileChooser's ERROR_OPTION, maps to ERROR.
		default:
			return Result.ERROR;
		}
	}

	public File getSelectedFile() {
		return chooser.getSelectedFile();
	}

	/** the selected files, also when a single name was typed */
	public File[] getSelectedFiles() {
		File[] files = chooser.getSelectedFiles();
		// In single-selection mode JFileChooser leaves the files array empty, so the single
		// selected file is wrapped in an array; with nothing selected the empty array is returned.
		return files.length == 0 && chooser.getSelectedFile() != null ? new File[] { chooser.getSelectedFile() } : files;
	}

	public File getCurrentDirectory() {
		return chooser.getCurrentDirectory();
	}

	/** the chosen filter, or for accept-all the first filter that accepts the file (null if none) */
	public NewExtensionFileFilter getSpecificFilter(File file) {
		// An extension-aware filter chosen in the chooser wins. With the accept-all filter chosen,
		// the first extension-aware filter that accepts the file is used, in the order the filters
		// were added.
		if (chooser.getFileFilter() instanceof NewExtensionFileFilter) {
			return (NewExtensionFileFilter) chooser.getFileFilter();
		}
		for (NewExtensionFileFilter filter : getSpecificFilters()) {
			if (filter.accept(file)) {
				return filter;
			}
		}
		return null;
	}
}
