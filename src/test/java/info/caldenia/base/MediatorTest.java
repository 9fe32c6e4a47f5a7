/*
 * Checks that Mediator.runTask takes a task through prepare, background work and done in that
 * order. The test also checks that the task's dependent network is write-blocked during the work
 * and free again afterwards. The helper builds a Task that appends every step it sees to a shared
 * list, so each test compares that list with the expected sequence. The configuration property is
 * set in a BeforeAll so it is in place before any Mediator is built.
 */
package info.caldenia.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import info.caldenia.collections.NetworkCollection;
import info.caldenia.tasks.Task;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MediatorTest {
	@TempDir
	static Path dir;

	@BeforeAll
	static void config() {
		// dir is static, so JUnit has created it before this BeforeAll runs; the properties file
		// itself does not need to exist yet.
		System.setProperty("caldenia.config", dir.resolve("caldenia.properties").toString());
	}

	/** records the steps; work fails with the given exception, prepare answers prepared */
	private static Task task(Network net, boolean prepared, IOException failure, List<Object> steps) {
		// The blocking manager is looked up on the singleton when the work runs, so the step
		// records the block state seen at that moment.
		Mediator mediator = Mediator.getInstance();
		return new Task() {
			public String getTaskName() {
				return "t";
			}

			public String getTaskDescription() {
				return "t";
			}

			public boolean prepare(TaskState s) {
				steps.add("prepare");
				return prepared;
			}

			public void doWorkInBackground(TaskState s) throws IOException {
				steps.add(mediator.getBlockingManager().isAnyComponentWriteBlocked(net) ? "work blocked" : "work free");
				// A null failure means the work succeeds; otherwise the given exception escapes
				// and runTask has to turn it into a failed completion.
				if (failure != null) {
					throw failure;
				}
			}

			// Each done call adds two entries, the state and then the reason, so on the work path
			// the state sits at index 2 and the reason at index 3.
			public void done(CompletionStatus c, TaskState s) {
				steps.add(c.getState());
				steps.add(c.getUnderlyingReason());
			}

			public List<Network> getDependentNetworks() {
				return List.of(net);
			}

			// Null is returned here rather than an empty list, so runTask is run with no
			// collections declared.
			public List<NetworkCollection> getDependentNetworkCollections() {
				return null;
			}
		};
	}

	@Test
	void batchRunsTheStepsInOrderWithTheNetworkWriteBlocked() {
		Mediator mediator = new Mediator(false);
		Network net = mediator.createDummyNetwork();
		List<Object> steps = new ArrayList<Object>();
		mediator.runTask(task(net, true, null, steps));
		// Only the first three entries are compared, because done also appends the reason after
		// the state.
		assertEquals(List.of("prepare", "work blocked", Task.CompletionStateValue.WORKDONE), steps.subList(0, 3));
		assertFalse(mediator.getBlockingManager().isAnyComponentWriteBlocked(net));

		IOException failure = new IOException("broken");
		steps.clear();
		mediator.runTask(task(net, true, failure, steps));
		assertEquals(Task.CompletionStateValue.WORKFAILED, steps.get(2));
		// assertSame shows that the reason handed to done is the very exception thrown by the
		// work.
		assertSame(failure, steps.get(3));
		assertFalse(mediator.getBlockingManager().isAnyComponentWriteBlocked(net));

		steps.clear();
		mediator.runTask(task(net, false, null, steps));
		// When prepare answers false, no work entry appears, and done follows straight after with
		// PREPARATIONFAILED at index 1.
		assertEquals(List.of("prepare", Task.CompletionStateValue.PREPARATIONFAILED), steps.subList(0, 2));
	}
}
