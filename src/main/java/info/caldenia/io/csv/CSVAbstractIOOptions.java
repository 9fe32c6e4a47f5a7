package info.caldenia.io.csv;

import info.caldenia.base.Network;
import info.caldenia.io.AbstractIOOptions;

import java.io.File;

import org.apache.commons.configuration2.Configuration;
import org.graphdrawing.graphml.M.N;
import org.graphdrawing.graphml.M.v;

/**
 * Options of CSV files: the separator, edited in a form with a preview of the file's first lines.
 */
public abstract class CSVAbstractIOOptions<Settings> extends AbstractIOOptions<Settings> {

	public v getEditor() {
		throw new UnsupportedOperationException("issue 4");
	}

	@Override
	public N getOptionHandler() {
		throw new UnsupportedOperationException("issue 4");
	}

	@Override
	public String getDialogID() {
		return "io.csv.dialog";
	}

	@Override
	public void doReset() {
	}

	@Override
	public void setFile(File file) {
		throw new UnsupportedOperationException("issue 4");
	}

	@Override
	public void setNetwork(Network network) {
	}

	@Override
	public void storeConfiguration(Configuration conf) {
		throw new UnsupportedOperationException("issue 4");
	}

	@Override
	public void retrieveConfiguration(Configuration conf) {
		throw new UnsupportedOperationException("issue 4");
	}
}
