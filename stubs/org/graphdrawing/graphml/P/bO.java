/*
 * Stand-in for the commercial graph-drawing library (see README): how a node is drawn, a filled
 * ellipse in its box with its label centred.
 */
package org.graphdrawing.graphml.P;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

public class bO {
	private double centerX;
	private double centerY;
	private double width = 30;
	private double height = 30;
	private Color fillColor = new Color(255, 204, 0);
	private final bK label = new bK();

	public bO() {
	}

	/** copies box, colour and label */
	public bO(bO other) {
		centerX = other.centerX;
		centerY = other.centerY;
		width = other.width;
		height = other.height;
		fillColor = other.fillColor;
		label.setText(other.label.getText());
	}

	public double getCenterX() {
		return centerX;
	}

	public double getCenterY() {
		return centerY;
	}

	public void setCenter(double x, double y) {
		centerX = x;
		centerY = y;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public void setSize(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public Color getFillColor() {
		return fillColor;
	}

	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
	}

	public bK getLabel() {
		return label;
	}

	public String getLabelText() {
		return label.getText();
	}

	public void setLabelText(String text) {
		label.setText(text);
	}

	public Rectangle2D getBox() {
		return new Rectangle2D.Double(centerX - width / 2, centerY - height / 2, width, height);
	}

	public Rectangle getBounds() {
		return getBox().getBounds();
	}

	public void paint(Graphics2D g) {
		Rectangle2D box = getBox();
		paintShape(g, box);
		String text = getLabelText();
		if (text != null && !text.isEmpty()) {
			g.setColor(Color.BLACK);
			FontMetrics fm = g.getFontMetrics();
			g.drawString(text, (float) (centerX - fm.stringWidth(text) / 2.0),
					(float) (centerY + (fm.getAscent() - fm.getDescent()) / 2.0));
		}
	}

	protected void paintShape(Graphics2D g, Rectangle2D box) {
		Ellipse2D shape = new Ellipse2D.Double(box.getX(), box.getY(), box.getWidth(), box.getHeight());
		if (fillColor != null) {
			g.setColor(fillColor);
			g.fill(shape);
		}
		g.setColor(Color.BLACK);
		g.setStroke(new BasicStroke(1f));
		g.draw(shape);
	}
}
