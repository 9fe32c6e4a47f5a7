/*
 * Base for tasks that read or write one file for a list of networks, with a name used both as the
 * task name and as the description. For tasks that change their networks, prepare disengages
 * painting, and done restores it and fires one modification pre and post event pair per network.
 * done reports any result other than WORKDONE to the window's status line or to stderr.
 */
package info.caldenia.attributes.tasks;

import info.caldenia.base.Mediator;
import info.caldenia.base.Network;
import info.caldenia.collections.NetworkCollection;
import info.caldenia.tasks.Task;

import java.io.File;
import java.util.List;

/**
 * A task that reads or writes a file for networks; a failure is reported on the status line (on
 * stderr in batch mode). A task that changes its networks stops painting them while it works.
 */
public abstract class NetworkFileTask implements Task {
	protected final Mediator mediator;
	private final List<Network> networks;
	private final String name;
	private final boolean changesNetworks;
	/**
	 * Subclasses open this file in doWorkInBackground, so setTargetFile must be called before the
	 * task runs.
	 */
	protected File file;

	protected NetworkFileTask(List<Network> networks, Mediator mediator, String name, boolean changesNetworks) {
		this.networks = networks;
		this.mediator = mediator;
		this.name = name;
		this.changesNetworks = changesNetworks;
	}

	public void setTargetFile(File file) {
		this.file = file;
	}

	@Override
	public String getTaskName() {
		return name;
	}

	@Override
	public String getTaskDescription() {
		return name;
	}

	@Override
	public boolean prepare(TaskState taskState) {
		if (changesNetworks) {
			networks.forEach(n -> mediator.setPaintEnabled(n, false));
		}
		return true;
	}

	@Override
	public void done(CompletionStatus completionStatus, TaskState taskState) {
		// done runs after failures too, so painting is restored and listeners are told even when a
		// read stopped partway.
		for (Network n : changesNetworks ? networks : List.<Network> of()) {
			n.fireNetworkModificationPreEvent(name);
			n.fireNetworkModificationPostEvent(name);
			mediator.setPaintEnabled(n, true);
		}
		if (completionStatus.getState() != CompletionStateValue.WORKDONE) {
			String message = name + " failed: " + completionStatus.getUnderlyingReason();
			// Batch mode has no window, so the message goes to stderr.
			if (mediator.getWindow() != null) {
				mediator.getWindow().setStatus(message);
			} else {
				System.err.println(message);
			}
		}
	}

	@Override
	public List<Network> getDependentNetworks() {
		return networks;
	}

	@Override
	public List<NetworkCollection> getDependentNetworkCollections() {
		// No collections are blocked, and this null is passed to the blocking manager together
		// with the network list.
		return null;
	}
}
