/*
 * Stand-in for the commercial graph-drawing library (see README): sizes a view for image export.
 */
package org.graphdrawing.graphml.l;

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

	public i() {
	}

	public void a(V graph) {
		throw new UnsupportedOperationException("issue 3");
	}

	public void b(as view) {
		throw new UnsupportedOperationException("issue 3");
	}

	public void a(int margin) {
		throw new UnsupportedOperationException("issue 3");
	}

	public void b(int width) {
		throw new UnsupportedOperationException("issue 3");
	}

	public void c(int height) {
		throw new UnsupportedOperationException("issue 3");
	}

	public void a(double scale) {
		throw new UnsupportedOperationException("issue 3");
	}

	public void b(byte sizeMode) {
		throw new UnsupportedOperationException("issue 3");
	}

	public void a(byte clipMode) {
		throw new UnsupportedOperationException("issue 3");
	}

	public void a(as view) {
		throw new UnsupportedOperationException("issue 3");
	}
}
