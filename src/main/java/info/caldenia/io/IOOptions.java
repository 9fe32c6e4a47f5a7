package info.caldenia.io;

import info.caldenia.base.Network;
import info.caldenia.util.ConfigurationHolder;

import java.io.File;

import org.graphdrawing.graphml.M.N;

/**
 * The options of a format, edited in an IOOptionsDialog, giving immutable settings.
 */
public interface IOOptions<Settings> extends ConfigurationHolder {

	N getOptionHandler();

	/** the dialog's id, the key of its stored place */
	String getDialogID();

	/** recomputes which items are enabled */
	void doReset();

	/** the file that will be read or written */
	void setFile(File file);

	/** the network that will be written, null when reading */
	void setNetwork(Network network);

	Settings getImmutableSettings();
}
