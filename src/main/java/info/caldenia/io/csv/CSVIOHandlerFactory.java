package info.caldenia.io.csv;

import info.caldenia.io.IOOptions;
import info.caldenia.io.InputHandler;
import info.caldenia.io.InputHandlerFactory;
import info.caldenia.io.OutputHandler;
import info.caldenia.io.OutputHandlerFactory;

/**
 * CSV files: an edge list or an adjacency matrix.
 */
public class CSVIOHandlerFactory implements InputHandlerFactory<Object>, OutputHandlerFactory<Object> {

	@Override
	public String getFileFormatID() {
		return "io.csv";
	}

	@Override
	public String getFileFormatDescription() {
		return "CSV files";
	}

	@Override
	public String[] getFileNameExtensions() {
		return new String[] { "csv", "txt" };
	}

	@Override
	public boolean isInputOptionsEnabled() {
		return true;
	}

	@Override
	public IOOptions<Object> getInputOptions() {
		throw new UnsupportedOperationException("issue 4");
	}

	@Override
	public InputHandler getInputHandler(Object settings) {
		throw new UnsupportedOperationException("issue 4");
	}

	@Override
	public boolean isOutputOptionsEnabled() {
		return true;
	}

	@Override
	public IOOptions<Object> getOutputOptions() {
		throw new UnsupportedOperationException("issue 4");
	}

	@Override
	public OutputHandler getOutputHandler(Object settings) {
		throw new UnsupportedOperationException("issue 4");
	}
}
