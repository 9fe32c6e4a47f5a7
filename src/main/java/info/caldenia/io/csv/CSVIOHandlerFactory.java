/*
 * Factory for the CSV network format, handing out a new handler with the given settings on each
 * request. Reading and writing share one options object, created on first use and filled from the
 * application configuration. A choice made in the read dialog therefore also applies to writing,
 * and the other way round.
 */
package info.caldenia.io.csv;

import info.caldenia.io.IOOptions;
import info.caldenia.io.InputHandler;
import info.caldenia.io.InputHandlerFactory;
import info.caldenia.io.OutputHandler;
import info.caldenia.io.OutputHandlerFactory;
import info.caldenia.util.ConfigurationManager;

/**
 * CSV files: an edge list or an adjacency matrix, with one options object from the configuration.
 */
public class CSVIOHandlerFactory implements InputHandlerFactory<CSVNetworkIOSettings>,
		OutputHandlerFactory<CSVNetworkIOSettings> {
	private CSVNetworkIOOptions options;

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
	public IOOptions<CSVNetworkIOSettings> getInputOptions() {
		// Created and loaded from the configuration only once; later calls return the same object
		// with any edits.
		if (options == null) {
			options = new CSVNetworkIOOptions();
			options.retrieveConfiguration(ConfigurationManager.getConfig());
		}
		return options;
	}

	@Override
	public InputHandler getInputHandler(CSVNetworkIOSettings settings) {
		return new CSVNetworkIOHandler(settings);
	}

	@Override
	public boolean isOutputOptionsEnabled() {
		return true;
	}

	@Override
	public IOOptions<CSVNetworkIOSettings> getOutputOptions() {
		// Returns the same object as the input options.
		return getInputOptions();
	}

	@Override
	public OutputHandler getOutputHandler(CSVNetworkIOSettings settings) {
		return new CSVNetworkIOHandler(settings);
	}
}
