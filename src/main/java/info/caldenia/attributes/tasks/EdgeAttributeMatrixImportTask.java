package info.caldenia.attributes.tasks;

import info.caldenia.base.Mediator;
import info.caldenia.base.Network;
import info.caldenia.collections.NetworkCollection;
import info.caldenia.io.EdgeAttributeMatrixIOHandler;
import info.caldenia.tasks.Task;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * issue 6
 */
public class EdgeAttributeMatrixImportTask implements Task {

	public EdgeAttributeMatrixImportTask(Network network, EdgeAttributeMatrixIOHandler handler, Mediator mediator, String name) {
	}

	public void setTargetFile(File file) {
		throw new UnsupportedOperationException("issue 6");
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
