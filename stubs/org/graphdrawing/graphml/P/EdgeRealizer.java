/*
 * Stand-in for the commercial graph-drawing library (see README): how an edge is drawn, a straight
 * line between the centres of its nodes.
 */
package org.graphdrawing.graphml.P;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

public class EdgeRealizer {
	private Color lineColor = Color.DARK_GRAY;

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	public void paint(Graphics2D g, bO source, bO target) {
		g.setColor(lineColor);
		g.draw(new Line2D.Double(source.getCenterX(), source.getCenterY(), target.getCenterX(), target.getCenterY()));
	}
}
