/*
 * Holds one options object for input and one for output, reused across calls, and returns a fresh
 * CSVAttributeIOHandler for every settings object. The same handler class serves both directions.
 */
package info.caldenia.io;

import info.caldenia.io.csv.CSVAttributeIOHandler;
import info.caldenia.io.csv.CSVAttributeIOOptions;
import info.caldenia.io.csv.CSVAttributeIOSettings;

/**
 * Makes the CSV handlers that import and export attributes.
 */
public class AttributeIOHandlerFactory<T> {
	private final CSVAttributeIOOptions inputOptions = new CSVAttributeIOOptions();
	private final CSVAttributeIOOptions outputOptions = new CSVAttributeIOOptions();

	public CSVAttributeIOOptions getInputOptions() {
		return inputOptions;
	}

	public CSVAttributeIOOptions getOutputOptions() {
		return outputOptions;
	}

	public CSVAttributeIOHandler<T> getInputHandler(CSVAttributeIOSettings settings) {
		return new CSVAttributeIOHandler<T>(settings);
	}

	public CSVAttributeIOHandler<T> getOutputHandler(CSVAttributeIOSettings settings) {
		return new CSVAttributeIOHandler<T>(settings);
	}
}
