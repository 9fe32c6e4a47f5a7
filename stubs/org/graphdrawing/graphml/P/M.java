/*
 * Stand-in for the commercial graph-drawing library (see README): something a view paints besides
 * the graph.
 */
package org.graphdrawing.graphml.P;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public interface M {
	Rectangle getBounds();

	void paint(Graphics2D g);
}
