/*
 * Stand-in for the commercial graph-drawing library (see README): an edge of a P.V graph.
 */
package org.graphdrawing.graphml.h;

public class d {
	private final p source;
	private final p target;

	public d(p source, p target) {
		this.source = source;
		this.target = target;
	}

	/** the source node */
	public p c() {
		return source;
	}

	/** the target node */
	public p d() {
		return target;
	}
}
