/*
 * Writes one attribute scope of a network as CSV to the file given by setTargetFile, using the
 * handler given by setOutputHandler. Both must be set before the task runs. It passes false for
 * changesNetworks, so the network keeps painting and fires no modification event.
 */
package info.caldenia.attributes.tasks;

import info.caldenia.attributes.AttributeManager;
import info.caldenia.attributes.AttributeStructure.AttributeScope;
import info.caldenia.base.Mediator;
import info.caldenia.base.Network;
import info.caldenia.gui.tabs.AttributeFactory;
import info.caldenia.io.csv.CSVAttributeIOHandler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Writes the attributes of a scope of a network to the target file.
 */
public class AttributeExportTask<T> extends NetworkFileTask {
	private final Network network;
	private final AttributeScope scope;
	private CSVAttributeIOHandler<T> handler;

	public AttributeExportTask(Network network, AttributeScope scope, Mediator mediator, String name) {
		super(List.of(network), mediator, name, false);
		this.network = network;
		this.scope = scope;
	}

	public void setOutputHandler(CSVAttributeIOHandler<T> handler) {
		this.handler = handler;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doWorkInBackground(TaskState taskState) throws IOException {
		// The cast is unchecked: T must match the item type of the manager returned for this
		// scope.
		handler.write(new FileOutputStream(file), (AttributeManager<T>) AttributeFactory.getAttributeManager(network,
				scope));
	}
}
