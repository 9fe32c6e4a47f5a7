/*
 * Holds a graph together with node and edge attribute managers, whose new ids start with "n" and
 * "e", and per-edge maps for direction and confirmation. Modification events nest: each pre event
 * raises a depth, and listeners run only when a post event brings it back to zero. The network is
 * also a network set with itself as its only member, so collection listeners are ignored.
 */
package info.caldenia.base;

import info.caldenia.attributes.AttributeManager;
import info.caldenia.collections.NetworkCollectionListener;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.graphdrawing.graphml.P.V;
import org.graphdrawing.graphml.h.d;
import org.graphdrawing.graphml.h.p;

/**
 * A network over a plain graph.
 */
public class DefaultNetwork implements Network {
	private final V graph = new V();
	/**
	 * The supplier asks the graph each time, so getItems also sees nodes added later.
	 */
	private final AttributeManager<p> nodeAttributes = new AttributeManager<p>("n", graph::getNodes);
	private final AttributeManager<d> edgeAttributes = new AttributeManager<d>("e", graph::getEdges);
	/**
	 * Edges missing from the set count as undirected.
	 */
	private final Set<d> directedEdges = new HashSet<d>();
	private final Map<d, Integer> confirmations = new HashMap<d, Integer>();
	private final List<Runnable> listeners = new ArrayList<Runnable>();
	private Color backgroundColor;
	private int eventDepth;

	/** gives every node and edge its id and every node a label before the network is shown */
	public void initializeNetwork() {
		for (p node : graph.getNodes()) {
			// Reading the id assigns a fresh one, such as n1 or n2, to a node that has none.
			Object id = nodeAttributes.getIDAttribute().get(node);
			// Only empty labels are replaced, so labels already set stay.
			if (graph.getRealizer(node).getLabelText().isEmpty()) {
				graph.getRealizer(node).setLabelText(id.toString());
			}
		}
		for (d edge : graph.getEdges()) {
			// The result is discarded; the call is there only for the id it assigns.
			edgeAttributes.getIDAttribute().get(edge);
		}
	}

	@Override
	public V getGraph2D() {
		return graph;
	}

	@Override
	public AttributeManager<p> getNodeAttributeManager() {
		return nodeAttributes;
	}

	@Override
	public AttributeManager<d> getEdgeAttributeManager() {
		return edgeAttributes;
	}

	@Override
	public boolean isDirected(d edge) {
		return directedEdges.contains(edge);
	}

	@Override
	public void setDirected(d edge, boolean directed) {
		if (directed) {
			directedEdges.add(edge);
		} else {
			directedEdges.remove(edge);
		}
	}

	@Override
	public int getConfirmation(d edge) {
		Integer confirmation = confirmations.get(edge);
		return confirmation == null ? 0 : confirmation;
	}

	@Override
	public void setConfirmation(d edge, int confirmation) {
		confirmations.put(edge, confirmation);
	}

	@Override
	public Color getBackgroundColor() {
		return backgroundColor;
	}

	@Override
	public void setBackgroundColor(Color color) {
		backgroundColor = color;
	}

	@Override
	public int numberOfNodes() {
		return graph.nodeCount();
	}

	@Override
	public int numberOfEdges() {
		return graph.edgeCount();
	}

	@Override
	public void fireNetworkModificationPreEvent(String name) {
		eventDepth++;
	}

	@Override
	public void fireNetworkModificationPostEvent(String name) {
		// The depth is clamped at zero, so an unmatched post event still runs the listeners. For
		// example, pre, pre, post, post runs them once, at the second post.
		eventDepth = Math.max(0, eventDepth - 1);
		if (eventDepth == 0) {
			// A copy is iterated so a listener may add listeners while they run.
			for (Runnable listener : new ArrayList<Runnable>(listeners)) {
				listener.run();
			}
		}
	}

	@Override
	public void addModificationListener(Runnable listener) {
		listeners.add(listener);
	}

	@Override
	public List<Network> getNetworks() {
		return Collections.<Network> singletonList(this);
	}

	@Override
	public int getNetworkCount() {
		return 1;
	}

	@Override
	public boolean isCollection() {
		return false;
	}

	/** a single network never gains or loses members, so there is nothing to tell */
	@Override
	public void addNetworkCollectionListener(NetworkCollectionListener listener) {
	}

	@Override
	public void removeNetworkCollectionListener(NetworkCollectionListener listener) {
	}
}
