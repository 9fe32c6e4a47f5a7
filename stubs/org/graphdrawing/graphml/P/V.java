/*
 * Stand-in for the commercial graph-drawing library (see README): a plain graph with node and
 * edge realizers and the views that show it.
 */
package org.graphdrawing.graphml.P;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.graphdrawing.graphml.h.d;
import org.graphdrawing.graphml.h.p;

public class V {
	private final List<p> nodes = new ArrayList<p>();
	private final List<d> edges = new ArrayList<d>();
	private final Map<p, bO> nodeRealizers = new HashMap<p, bO>();
	private final Map<d, EdgeRealizer> edgeRealizers = new HashMap<d, EdgeRealizer>();
	private final List<as> views = new ArrayList<as>();
	private as currentView;
	private int eventDepth;

	public p createNode() {
		p node = new p();
		nodes.add(node);
		nodeRealizers.put(node, new bO());
		return node;
	}

	public d createEdge(p source, p target) {
		d edge = new d(source, target);
		edges.add(edge);
		edgeRealizers.put(edge, new EdgeRealizer());
		return edge;
	}

	/** removes the node and its edges */
	public void removeNode(p node) {
		for (d edge : new ArrayList<d>(edges)) {
			if (edge.c() == node || edge.d() == node) {
				removeEdge(edge);
			}
		}
		nodes.remove(node);
		nodeRealizers.remove(node);
	}

	public void removeEdge(d edge) {
		edges.remove(edge);
		edgeRealizers.remove(edge);
	}

	public List<p> getNodes() {
		return Collections.unmodifiableList(nodes);
	}

	public List<d> getEdges() {
		return Collections.unmodifiableList(edges);
	}

	public p[] getNodeArray() {
		return nodes.toArray(new p[0]);
	}

	public int nodeCount() {
		return nodes.size();
	}

	public int edgeCount() {
		return edges.size();
	}

	public bO getRealizer(p node) {
		return nodeRealizers.get(node);
	}

	public EdgeRealizer getRealizer(d edge) {
		return edgeRealizers.get(edge);
	}

	public void setRealizer(p node, bO realizer) {
		nodeRealizers.put(node, realizer);
	}

	public as getCurrentView() {
		return currentView;
	}

	public void setCurrentView(as view) {
		addView(view);
		view.setGraph(this);
		currentView = view;
	}

	void addView(as view) {
		if (!views.contains(view)) {
			views.add(view);
		}
		if (currentView == null) {
			currentView = view;
		}
	}

	public void removeView(as view) {
		views.remove(view);
		if (currentView == view) {
			currentView = views.isEmpty() ? null : views.get(0);
		}
	}

	/** the union of all node boxes, an empty rectangle when there are no nodes */
	public Rectangle getBoundingBox() {
		Rectangle box = null;
		for (p node : nodes) {
			Rectangle r = nodeRealizers.get(node).getBounds();
			if (box == null) {
				box = r;
			} else {
				box.add(r);
			}
		}
		return box == null ? new Rectangle() : box;
	}

	public void firePreEvent(String name) {
		eventDepth++;
	}

	/** repaints the views once the outermost event ends */
	public void firePostEvent(String name) {
		eventDepth = Math.max(0, eventDepth - 1);
		if (eventDepth == 0) {
			for (as view : views) {
				view.repaint();
			}
		}
	}
}
