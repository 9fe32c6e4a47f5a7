/*
 * Reads CSV attribute values for one scope into a network from the file given by setTargetFile,
 * using the handler given by setInputHandler. Both must be set before the task runs. Because it
 * passes true for changesNetworks, painting stops while it reads, and a modification event fires
 * afterwards, which marks the network's bundle as changed.
 */
package info.caldenia.attributes.tasks;

import info.caldenia.attributes.AttributeManager;
import info.caldenia.attributes.AttributeStructure.AttributeScope;
import info.caldenia.base.Mediator;
import info.caldenia.base.Network;
import info.caldenia.gui.tabs.AttributeFactory;
import info.caldenia.io.csv.CSVAttributeIOHandler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Reads the attributes of a scope of a network from the target file.
 */
public class AttributeImportTask<T> extends NetworkFileTask {
	private final Network network;
	private final AttributeScope scope;
	private CSVAttributeIOHandler<T> handler;

	public AttributeImportTask(Network network, AttributeScope scope, Mediator mediator, String name) {
		super(List.of(network), mediator, name, true);
		this.network = network;
		this.scope = scope;
	}

	public void setInputHandler(CSVAttributeIOHandler<T> handler) {
		this.handler = handler;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doWorkInBackground(TaskState taskState) throws IOException {
		// The stream is closed even when read throws, and that exception reaches the task runner
		// as a failure.
		try (InputStream in = new FileInputStream(file)) {
			handler.read(in, (AttributeManager<T>) AttributeFactory.getAttributeManager(network, scope));
		}
	}
}
