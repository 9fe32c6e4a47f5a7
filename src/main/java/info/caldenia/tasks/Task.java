package info.caldenia.tasks;

import info.caldenia.base.Network;
import info.caldenia.collections.NetworkCollection;

import java.io.IOException;
import java.util.List;

/**
 * A piece of work the Mediator runs: prepare on the event thread, the work in the background, done
 * on the event thread again.
 */
public interface Task {

	/** how a run ended */
	enum CompletionStateValue {
		PREPARATIONFAILED, WORKFAILED, WORKDONE
	}

	interface TaskState {
		void setProgress(int percent);

		boolean isCancelled();

		void cancel();
	}

	interface CompletionStatus {
		CompletionStateValue getState();

		/** what made the run fail, or null */
		Throwable getUnderlyingReason();
	}

	/** a Lang key */
	String getTaskName();

	/** a Lang key */
	String getTaskDescription();

	/** false stops the run */
	boolean prepare(TaskState taskState);

	void doWorkInBackground(TaskState taskState) throws IOException;

	void done(CompletionStatus completionStatus, TaskState taskState);

	/** the networks the task writes, null for none */
	List<Network> getDependentNetworks();

	/** the collections the task writes, null for none */
	List<NetworkCollection> getDependentNetworkCollections();
}
