package info.caldenia.io;

import info.caldenia.collections.NetworkSet;
import info.caldenia.io.csv.CSVAttributeIOOptions;

import java.io.File;
import java.io.IOException;

/**
 * Exports one attribute over a set of networks as a table: a row per value of the join attribute,
 * a column per network.
 */
public class AttributeTableExportHandler<T> {

	public void setTargetFile(File file) {
		throw new UnsupportedOperationException("issue 6");
	}

	public void setJoinByAttribute(String name) {
		throw new UnsupportedOperationException("issue 6");
	}

	public void setTableAttribute(String name) {
		throw new UnsupportedOperationException("issue 6");
	}

	public void setForNodes(boolean forNodes) {
		throw new UnsupportedOperationException("issue 6");
	}

	public CSVAttributeIOOptions getOutputOptions() {
		throw new UnsupportedOperationException("issue 6");
	}

	public void export(NetworkSet set) throws IOException {
		throw new UnsupportedOperationException("issue 6");
	}
}
