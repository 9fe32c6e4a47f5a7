/*
 * Stand-in for the commercial graph-drawing library (see README): builds the SVG DOM of a view.
 */
package org.graphdrawing.graphml.Y;

import org.graphdrawing.graphml.P.N;
import org.graphdrawing.graphml.P.bK;
import org.graphdrawing.graphml.h.d;
import org.graphdrawing.graphml.h.p;
import org.w3c.dom.Element;

public class c {

	public void setDrawEdgesFirst(boolean edgesFirst) {
		throw new UnsupportedOperationException("issue 3");
	}

	protected Element createElement(String tag) {
		throw new UnsupportedOperationException("issue 3");
	}

	protected void initializeDOM() {
	}

	protected void nodeAddedToDOM(p node, Element element) {
	}

	protected void edgeAddedToDOM(d edge, Element element) {
	}

	protected void nodeLabelAddedToDOM(bK label, Element element) {
	}

	protected void edgeLabelAddedToDOM(N label, Element element) {
	}
}
