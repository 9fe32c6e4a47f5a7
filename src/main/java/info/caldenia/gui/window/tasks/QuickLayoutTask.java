/*
 * Works out circle positions for the network's nodes in doWorkInBackground and applies them in
 * done, between a pre and a post event, then fits the window's view when asked to. The positions
 * array is the only state passed between the two steps, so done relies on the background step
 * having finished.
 */
package info.caldenia.gui.window.tasks;

import info.caldenia.base.Mediator;
import info.caldenia.base.Network;
import info.caldenia.collections.NetworkCollection;
import info.caldenia.tasks.Task;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.graphdrawing.graphml.P.V;
import org.graphdrawing.graphml.h.p;

/**
 * Places the nodes evenly on a circle, then fits the view to them.
 */
public class QuickLayoutTask implements Task {
	private static final String EVENT_NAME = "QuickLayoutTask";
	private final Network network;
	private final boolean fitContent;
	private final Mediator mediator;
	/**
	 * Filled by doWorkInBackground with one x, y pair per node in getNodes order; it stays null
	 * until then, which done checks.
	 */
	private double[][] positions;

	public QuickLayoutTask(Network network, boolean fitContent, Mediator mediator) {
		this.network = network;
		this.fitContent = fitContent;
		this.mediator = mediator;
	}

	@Override
	public String getTaskName() {
		return "layout.quick.title";
	}

	@Override
	public String getTaskDescription() {
		return "layout.quick.description";
	}

	@Override
	public boolean prepare(TaskState taskState) {
		return !taskState.isCancelled();
	}

	@Override
	public void doWorkInBackground(TaskState taskState) throws IOException {
		V graph = network.getGraph2D();
		List<p> nodes = graph.getNodes();
		int n = nodes.size();
		// Largest width or height of any node; it stays zero for an empty graph.
		double spacing = 0;
		for (p node : nodes) {
			spacing = Math.max(spacing, Math.max(graph.getRealizer(node).getWidth(), graph.getRealizer(node).getHeight()));
		}
		// the circumference gives each node twice its size
		double radius = n < 2 ? 0 : 2 * spacing * n / (2 * Math.PI);
		positions = new double[n][];
		for (int i = 0; i < n; i++) {
			// Node i sits at angle 2πi/n, so four nodes land at 0, 90, 180 and 270 degrees,
			// starting on the positive x axis.
			double angle = 2 * Math.PI * i / n;
			positions[i] = new double[] { radius * Math.cos(angle), radius * Math.sin(angle) };
		}
	}

	@Override
	public void done(CompletionStatus completionStatus, TaskState taskState) {
		if (completionStatus.getState() != CompletionStateValue.WORKDONE || positions == null) {
			return;
		}
		V graph = network.getGraph2D();
		List<p> nodes = graph.getNodes();
		graph.firePreEvent(EVENT_NAME);
		try {
			// Both bounds guard against the node count having changed since the background step;
			// nodes past the shorter length keep their place. The pairing relies on getNodes
			// returning the nodes in the same order.
			for (int i = 0; i < positions.length && i < nodes.size(); i++) {
				graph.getRealizer(nodes.get(i)).setCenter(positions[i][0], positions[i][1]);
			}
		} finally {
			// The post event is fired in finally so that a failure while placing the nodes still
			// closes the event pair.
			graph.firePostEvent(EVENT_NAME);
		}
		if (fitContent && mediator.getWindow() != null) {
			mediator.getWindow().doFitContent(network);
		}
	}

	@Override
	public List<Network> getDependentNetworks() {
		return Collections.singletonList(network);
	}

	@Override
	public List<NetworkCollection> getDependentNetworkCollections() {
		return null;
	}
}
