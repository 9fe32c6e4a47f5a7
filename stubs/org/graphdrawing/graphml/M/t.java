/*
 * Stand-in for the commercial graph-drawing library (see README): makes editors for option
 * handlers.
 */
package org.graphdrawing.graphml.M;

public class t {
	public v createEditor(N handler) {
		return new FormEditor(handler);
	}
}
