/*
 * Stand-in for the commercial graph-drawing library (see README): the context of one rendering,
 * handed on as a rendering hint.
 */
package org.graphdrawing.graphml.P;

import java.awt.geom.AffineTransform;

public class aL {
	private boolean printing;
	private as view;
	private AffineTransform transform;

	public aL() {
	}

	/** marks the rendering as output for a document */
	public void b(boolean printing) {
		this.printing = printing;
	}

	/** the view being rendered */
	public void a(as view) {
		this.view = view;
	}

	/** the transform of the target graphics */
	public void a(AffineTransform transform) {
		this.transform = transform;
	}
}
