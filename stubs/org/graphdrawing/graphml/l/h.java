/*
 * Stand-in for the commercial graph-drawing library (see README): writes a view as a JPG image.
 */
package org.graphdrawing.graphml.l;

public class h {
	/** sets the quality, 1 to 100 */
	public void a(int quality) {
		throw new UnsupportedOperationException("issue 3");
	}
}
