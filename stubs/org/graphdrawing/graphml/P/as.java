/*
 * Stand-in for the commercial graph-drawing library (see README): a view of a graph, a Swing
 * component that paints the graph at its zoom from its view point (the world point at its top left).
 */
package org.graphdrawing.graphml.P;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

public class as extends JComponent {
	private static final long serialVersionUID = 1L;
	private V graph;
	private double zoom = 1.0;
	private Point viewPoint = new Point(0, 0);
	private GraphRenderer renderer = new GraphRenderer();
	private int paintFlags;
	private final List<M> backgroundDrawables = new ArrayList<M>();
	private final List<M> foregroundDrawables = new ArrayList<M>();
	private F backgroundRenderer = new F();
	private boolean antialiasing;

	public as() {
	}

	/** a view of the graph, registered with it */
	public as(V graph) {
		this.graph = graph;
		graph.addView(this);
	}

	void setGraph(V graph) {
		this.graph = graph;
	}

	/** the graph */
	public V B() {
		return graph;
	}

	/** the zoom */
	public double z() {
		return zoom;
	}

	public void setZoom(double zoom) {
		this.zoom = zoom;
		repaint();
	}

	/** the view point */
	public Point E() {
		return new Point(viewPoint);
	}

	/** the world rectangle shown */
	@Override
	public Rectangle getVisibleRect() {
		return new Rectangle(viewPoint.x, viewPoint.y, (int) Math.round(getWidth() / zoom),
				(int) Math.round(getHeight() / zoom));
	}

	/** sets the view point */
	public void b(int x, int y) {
		viewPoint = new Point(x, y);
		repaint();
	}

	/** shows the world rectangle in the view's size */
	public void b(int x, int y, int w, int h) {
		if (w > 0 && h > 0 && getWidth() > 0 && getHeight() > 0) {
			zoom = Math.min(getWidth() / (double) w, getHeight() / (double) h);
		}
		b(x, y);
	}

	/** sets the renderer */
	public void a(GraphRenderer renderer) {
		this.renderer = renderer;
	}

	public GraphRenderer getGraphRenderer() {
		return renderer;
	}

	/** sets the paint flags */
	public void c(int flags) {
		paintFlags = flags;
	}

	public int getPaintFlags() {
		return paintFlags;
	}

	/** the background drawables */
	public Collection<? extends M> J() {
		return backgroundDrawables;
	}

	/** the foreground drawables */
	public Collection<M> I() {
		return foregroundDrawables;
	}

	/** adds a background drawable */
	public void c(M drawable) {
		backgroundDrawables.add(drawable);
	}

	/** adds a foreground drawable */
	public void a(M drawable) {
		foregroundDrawables.add(drawable);
	}

	/** the background renderer */
	public F M() {
		return backgroundRenderer;
	}

	/** sets the background renderer, null for none */
	public void a(F backgroundRenderer) {
		this.backgroundRenderer = backgroundRenderer;
	}

	/** paints background, drawables, edges and nodes */
	public void a(Graphics2D graphics) {
		Graphics2D g = (Graphics2D) graphics.create();
		try {
			if (backgroundRenderer != null) {
				backgroundRenderer.paint(g, getWidth(), getHeight());
			}
			g.scale(zoom, zoom);
			g.translate(-viewPoint.x, -viewPoint.y);
			for (M drawable : backgroundDrawables) {
				drawable.paint(g);
			}
			if (renderer != null && graph != null) {
				renderer.paint(g, graph);
			}
			for (M drawable : foregroundDrawables) {
				drawable.paint(g);
			}
		} finally {
			g.dispose();
		}
	}

	public boolean isAntialiasing() {
		return antialiasing;
	}

	/** antialiasing on screen; exports set their own */
	public void setAntialiasing(boolean antialiasing) {
		this.antialiasing = antialiasing;
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		if (antialiasing) {
			cF.a(g2);
		} else {
			cF.b(g2);
		}
		a(g2);
	}
}
