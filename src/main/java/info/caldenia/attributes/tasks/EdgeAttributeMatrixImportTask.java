/*
 * Reads an adjacency matrix file into the network through the given handler, and the target file
 * must be set before the task runs. It passes true for changesNetworks, so painting pauses during
 * the read and a modification event fires once it ends.
 */
package info.caldenia.attributes.tasks;

import info.caldenia.base.Mediator;
import info.caldenia.base.Network;
import info.caldenia.io.EdgeAttributeMatrixIOHandler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Reads an adjacency matrix file into an edge attribute of a network.
 */
public class EdgeAttributeMatrixImportTask extends NetworkFileTask {
	private final Network network;
	private final EdgeAttributeMatrixIOHandler handler;

	public EdgeAttributeMatrixImportTask(Network network, EdgeAttributeMatrixIOHandler handler, Mediator mediator, String name) {
		super(List.of(network), mediator, name, true);
		this.network = network;
		this.handler = handler;
	}

	@Override
	public void doWorkInBackground(TaskState taskState) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			handler.read(in, network);
		}
	}
}
