package info.caldenia.gui.util.filechooser;

import java.awt.Component;
import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser for opening and saving.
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

	public FileChooser(Mode mode, String directory) {
	}

	public void setAcceptAllFileFilterUsed(boolean used) {
		throw new UnsupportedOperationException("issue 2");
	}

	public void setMultiSelectionEnabled(boolean multi) {
		throw new UnsupportedOperationException("issue 2");
	}

	public void setFileSelectionMode(FileSelectionMode mode) {
		throw new UnsupportedOperationException("issue 2");
	}

	public void setDialogTitle(String title) {
		throw new UnsupportedOperationException("issue 2");
	}

	public void setSelectedFile(File file) {
		throw new UnsupportedOperationException("issue 2");
	}

	public void addChoosableFileFilter(FileFilter filter) {
		throw new UnsupportedOperationException("issue 2");
	}

	public void setFileFilter(FileFilter filter) {
		throw new UnsupportedOperationException("issue 2");
	}

	public void setAdjustExtensionOnApproval(boolean adjust) {
		throw new UnsupportedOperationException("issue 2");
	}

	public void setAdjustExtensionOnSelectionChange(boolean adjust) {
		throw new UnsupportedOperationException("issue 2");
	}

	public void setConfirmOverwritingOnApproval(boolean confirm) {
		throw new UnsupportedOperationException("issue 2");
	}

	public void setAskForFormatFirst(boolean ask) {
		throw new UnsupportedOperationException("issue 2");
	}

	public Result showDialog(Component parent) {
		throw new UnsupportedOperationException("issue 2");
	}

	public File getSelectedFile() {
		throw new UnsupportedOperationException("issue 2");
	}

	public File[] getSelectedFiles() {
		throw new UnsupportedOperationException("issue 2");
	}

	public File getCurrentDirectory() {
		throw new UnsupportedOperationException("issue 2");
	}

	/** the chosen filter, or for accept-all the first filter that accepts the file */
	public NewExtensionFileFilter getSpecificFilter(File file) {
		throw new UnsupportedOperationException("issue 2");
	}
}
