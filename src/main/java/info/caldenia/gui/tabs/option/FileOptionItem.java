package info.caldenia.gui.tabs.option;

import java.io.File;

import javax.swing.JComponent;

/**
 * A file, typed or chosen.
 */
public abstract class FileOptionItem extends CaldeniaOptionItem<File> {

	@Override
	public File getValue() {
		throw new UnsupportedOperationException("issue 6");
	}

	@Override
	public void setValue(File value) {
		throw new UnsupportedOperationException("issue 6");
	}

	@Override
	public JComponent getComponent() {
		throw new UnsupportedOperationException("issue 6");
	}

	/** opens the file chooser */
	public void browseFile() {
		throw new UnsupportedOperationException("issue 6");
	}

	/** runs after a file was chosen */
	protected void afterFileSelectedAction() {
	}
}
