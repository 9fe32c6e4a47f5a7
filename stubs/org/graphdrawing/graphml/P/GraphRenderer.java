/*
 * Stand-in for the commercial graph-drawing library (see README): paints the edges, then the
 * nodes of a graph.
 */
package org.graphdrawing.graphml.P;

import java.awt.Graphics2D;

import org.graphdrawing.graphml.h.d;
import org.graphdrawing.graphml.h.p;

public class GraphRenderer {

	public void paint(Graphics2D g, V graph) {
		for (d edge : graph.getEdges()) {
			graph.getRealizer(edge).paint(g, graph.getRealizer(edge.c()), graph.getRealizer(edge.d()));
		}
		for (p node : graph.getNodes()) {
			graph.getRealizer(node).paint(g);
		}
	}
}
