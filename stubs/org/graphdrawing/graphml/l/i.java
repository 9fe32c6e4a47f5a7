/*
 * Stand-in for the commercial graph-drawing library (see README): sizes a view for image export.
 */
package org.graphdrawing.graphml.l;

import java.awt.Rectangle;

import org.graphdrawing.graphml.P.V;
import org.graphdrawing.graphml.P.as;

public class i {
	/** size mode: original size */
	public static final byte c = 0;
	/** size mode: custom width */
	public static final byte d_3 = 1;
	/** size mode: custom height */
	public static final byte e = 2;
	/** clip mode: the region the view shows */
	public static final byte b = 0;

	private V graph;
	private as view;
	private int width;
	private int height;
	private double scale = 1.0;
	private byte sizeMode = c;

	public i() {
	}

	/** the graph, whose bounds serve when the view shows no region yet */
	public void a(V graph) {
		this.graph = graph;
	}

	/** the view whose shown region is exported (default: the view sized by a(as)) */
	public void b(as view) {
		this.view = view;
	}

	/** the margin: callers widen the region the view shows by it themselves, so it is not added again */
	public void a(int margin) {
	}

	public void b(int width) {
		this.width = width;
	}

	public void c(int height) {
		this.height = height;
	}

	public void a(double scale) {
		this.scale = scale;
	}

	public void b(byte sizeMode) {
		this.sizeMode = sizeMode;
	}

	/** the clip mode; the only one is b, the region the view shows */
	public void a(byte clipMode) {
	}

	/** sets the view's size and zoom so that the region shown fills the chosen size */
	public void a(as target) {
		as source = view != null ? view : target;
		Rectangle world;
		if (source.getWidth() > 0 && source.getHeight() > 0) {
			world = source.getVisibleRect();
		} else {
			world = (graph != null ? graph : source.B()).getBoundingBox();
		}
		double zoom = scale;
		if (sizeMode == d_3 && world.width > 0) {
			zoom *= width / (double) world.width;
		} else if (sizeMode == e && world.height > 0) {
			zoom *= height / (double) world.height;
		}
		target.setSize((int) Math.round(world.width * zoom), (int) Math.round(world.height * zoom));
		target.setZoom(zoom);
		target.b(world.x, world.y);
	}
}
