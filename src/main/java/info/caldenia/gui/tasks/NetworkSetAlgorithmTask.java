package info.caldenia.gui.tasks;

import info.caldenia.base.Mediator;
import info.caldenia.base.Network;
import info.caldenia.collections.NetworkCollection;
import info.caldenia.collections.NetworkSet;
import info.caldenia.io.AttributeTableExportHandler;
import info.caldenia.tasks.Task;

import java.io.IOException;
import java.util.List;

/**
 * Runs the table export over a set of networks.
 */
public class NetworkSetAlgorithmTask implements Task {

	public NetworkSetAlgorithmTask(AttributeTableExportHandler<?> handler, NetworkSet set, Mediator mediator,
			String name) {
	}

	@Override
	public String getTaskName() {
		throw new UnsupportedOperationException("issue 6");
	}

	@Override
	public String getTaskDescription() {
		throw new UnsupportedOperationException("issue 6");
	}

	@Override
	public boolean prepare(TaskState taskState) {
		throw new UnsupportedOperationException("issue 6");
	}

	@Override
	public void doWorkInBackground(TaskState taskState) throws IOException {
		throw new UnsupportedOperationException("issue 6");
	}

	@Override
	public void done(CompletionStatus completionStatus, TaskState taskState) {
		throw new UnsupportedOperationException("issue 6");
	}

	@Override
	public List<Network> getDependentNetworks() {
		throw new UnsupportedOperationException("issue 6");
	}

	@Override
	public List<NetworkCollection> getDependentNetworkCollections() {
		throw new UnsupportedOperationException("issue 6");
	}
}
