/*
 * Stand-in for the commercial graph-drawing library (see README): writes a view as SVG.
 */
package org.graphdrawing.graphml.Y;

public class g {
	/** sets the DOM renderer */
	public void a(c renderer) {
		throw new UnsupportedOperationException("issue 3");
	}
}
