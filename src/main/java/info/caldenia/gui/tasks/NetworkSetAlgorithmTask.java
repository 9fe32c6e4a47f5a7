/*
 * Wraps an attribute-table export as a task. The set's networks go to the file-task base when the
 * task is built, and the background work exports the whole set through the handler.
 */
package info.caldenia.gui.tasks;

import info.caldenia.attributes.tasks.NetworkFileTask;
import info.caldenia.base.Mediator;
import info.caldenia.collections.NetworkSet;
import info.caldenia.io.AttributeTableExportHandler;

import java.io.IOException;
import java.util.List;

/**
 * Runs the table export over a set of networks.
 */
public class NetworkSetAlgorithmTask extends NetworkFileTask {
	private final AttributeTableExportHandler<?> handler;
	private final NetworkSet set;

	public NetworkSetAlgorithmTask(AttributeTableExportHandler<?> handler, NetworkSet set, Mediator mediator,
			String name) {
		// List.copyOf takes a snapshot of the networks and throws on a null element.
		super(List.copyOf(set.getNetworks()), mediator, name, false);
		this.handler = handler;
		this.set = set;
	}

	@Override
	public void doWorkInBackground(TaskState taskState) throws IOException {
		handler.export(set);
	}
}
