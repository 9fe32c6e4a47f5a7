/*
 * Stand-in for the commercial graph-drawing library (see README): antialiasing on or off.
 */
package org.graphdrawing.graphml.P;

import java.awt.Graphics2D;
import java.awt.RenderingHints;

public final class cF {
	private cF() {
	}

	/** turns antialiasing on */
	public static void a(Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	}

	/** turns antialiasing off */
	public static void b(Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
	}
}
