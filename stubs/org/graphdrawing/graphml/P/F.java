/*
 * Stand-in for the commercial graph-drawing library (see README): the background of a view, one
 * colour.
 */
package org.graphdrawing.graphml.P;

import java.awt.Color;
import java.awt.Graphics2D;

public class F {
	private Color color = Color.WHITE;

	/** sets the colour */
	public void a(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	public void paint(Graphics2D g, int width, int height) {
		if (color != null && color.getAlpha() > 0) {
			g.setColor(color);
			g.fillRect(0, 0, width, height);
		}
	}
}
