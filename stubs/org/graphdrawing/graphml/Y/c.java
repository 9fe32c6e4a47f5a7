/*
 * Stand-in for the commercial graph-drawing library (see README): builds the SVG DOM of a view,
 * calling a hook for every element it adds.
 */
package org.graphdrawing.graphml.Y;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.graphdrawing.graphml.P.N;
import org.graphdrawing.graphml.P.V;
import org.graphdrawing.graphml.P.aT;
import org.graphdrawing.graphml.P.as;
import org.graphdrawing.graphml.P.bK;
import org.graphdrawing.graphml.P.bO;
import org.graphdrawing.graphml.h.d;
import org.graphdrawing.graphml.h.p;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class c {
	private boolean edgesFirst = true;
	private Document document;

	/** edges before (below) the nodes, the default, or after them */
	public void setDrawEdgesFirst(boolean edgesFirst) {
		this.edgesFirst = edgesFirst;
	}

	/** an element of the document being built */
	protected Element createElement(String tag) {
		return document.createElement(tag);
	}

	/** the SVG document of what the view shows at its size */
	Document createDocument(as view) throws ParserConfigurationException {
		document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		initializeDOM();
		Point origin = view.E();
		double w = view.getWidth() / view.z();
		double h = view.getHeight() / view.z();
		Element svg = add(null, "svg", "xmlns", "http://www.w3.org/2000/svg", "width", view.getWidth(), "height",
				view.getHeight(), "viewBox", origin.x + " " + origin.y + " " + w + " " + h);
		Color background = view.M() == null ? null : view.M().getColor();
		if (background != null && background.getAlpha() > 0) {
			add(svg, "rect", "x", origin.x, "y", origin.y, "width", w, "height", h, "fill", rgb(background));
		}
		V graph = view.B();
		if (edgesFirst) {
			addEdges(svg, graph);
		}
		for (p node : graph.getNodes()) {
			bO realizer = graph.getRealizer(node);
			Rectangle2D box = realizer.getBox();
			URL image = realizer instanceof aT ? ((aT) realizer).getImageURL() : null;
			nodeAddedToDOM(node, image != null
					? add(svg, "image", "href", image, "x", box.getX(), "y", box.getY(), "width", box.getWidth(),
							"height", box.getHeight())
					: add(svg, "ellipse", "cx", box.getCenterX(), "cy", box.getCenterY(), "rx", box.getWidth() / 2,
							"ry", box.getHeight() / 2, "fill", rgb(realizer.getFillColor()), "stroke", "black"));
			if (!realizer.getLabelText().isEmpty()) {
				Element text = add(svg, "text", "x", box.getCenterX(), "y", box.getCenterY(), "text-anchor", "middle",
						"dominant-baseline", "central", "font-family", "sans-serif", "font-size", 12);
				text.setTextContent(realizer.getLabelText());
				nodeLabelAddedToDOM(realizer.getLabel(), text);
			}
		}
		if (!edgesFirst) {
			addEdges(svg, graph);
		}
		return document;
	}

	private void addEdges(Element svg, V graph) {
		for (d edge : graph.getEdges()) {
			bO source = graph.getRealizer(edge.c());
			bO target = graph.getRealizer(edge.d());
			edgeAddedToDOM(edge, add(svg, "line", "x1", source.getCenterX(), "y1", source.getCenterY(), "x2",
					target.getCenterX(), "y2", target.getCenterY(), "stroke", rgb(graph.getRealizer(edge).getLineColor())));
		}
	}

	/** a new element with the attributes (name, value, ...) added to the parent, else as the root */
	private Element add(Element parent, String tag, Object... attributes) {
		Element element = createElement(tag);
		for (int k = 0; k < attributes.length; k += 2) {
			element.setAttribute((String) attributes[k], String.valueOf(attributes[k + 1]));
		}
		if (parent == null) {
			document.appendChild(element);
		} else {
			parent.appendChild(element);
		}
		return element;
	}

	private static String rgb(Color color) {
		return color == null ? "none" : String.format("#%06x", color.getRGB() & 0xffffff);
	}

	protected void initializeDOM() {
	}

	protected void nodeAddedToDOM(p node, Element element) {
	}

	protected void edgeAddedToDOM(d edge, Element element) {
	}

	protected void nodeLabelAddedToDOM(bK label, Element element) {
	}

	/** not called: the plain renderer draws no edge labels */
	protected void edgeLabelAddedToDOM(N label, Element element) {
	}
}
