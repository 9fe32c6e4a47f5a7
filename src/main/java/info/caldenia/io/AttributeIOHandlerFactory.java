package info.caldenia.io;

import info.caldenia.io.csv.CSVAttributeIOHandler;
import info.caldenia.io.csv.CSVAttributeIOOptions;
import info.caldenia.io.csv.CSVAttributeIOSettings;

/**
 * Makes the CSV handlers that import and export attributes.
 */
public class AttributeIOHandlerFactory<T> {

	public CSVAttributeIOOptions getInputOptions() {
		throw new UnsupportedOperationException("issue 6");
	}

	public CSVAttributeIOOptions getOutputOptions() {
		throw new UnsupportedOperationException("issue 6");
	}

	public CSVAttributeIOHandler<T> getInputHandler(CSVAttributeIOSettings settings) {
		return new CSVAttributeIOHandler<T>(settings);
	}

	public CSVAttributeIOHandler<T> getOutputHandler(CSVAttributeIOSettings settings) {
		return new CSVAttributeIOHandler<T>(settings);
	}
}
