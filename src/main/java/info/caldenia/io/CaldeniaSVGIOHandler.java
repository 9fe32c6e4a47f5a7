/*
 * Produces SVG or SVGZ exports of a Network in which each drawn node and edge element carries a
 * type tag, its ID and its attribute values. getOutputHandler takes the handler built by the
 * parent factory and passes a fresh renderer to the a method of that handler's internal handler.
 * It then returns a wrapper that forwards each write phase to the original handler. The wrapper's
 * performWrite gives the network to the renderer first, so the renderer's DOM hooks find the
 * network and its ID attributes set when they run.
 */
package info.caldenia.io;

import info.caldenia.attributes.AttributeInterface;
import info.caldenia.attributes.AttributeManager;
import info.caldenia.attributes.IDAttribute;
import info.caldenia.base.Network;

import java.awt.Point;
import java.io.IOException;
import java.io.OutputStream;

import org.graphdrawing.graphml.P.N;
import org.graphdrawing.graphml.P.bK;
import org.graphdrawing.graphml.h.p;
import org.w3c.dom.Element;

public class CaldeniaSVGIOHandler extends ImageOutputHandlerFactory {

	/**
	 * The parent constructor must run first, so the format is checked only after super has taken
	 * it; SVG and SVGZ are the only values that pass.
	 */
	public CaldeniaSVGIOHandler(FileFormat format) {
		super(format);
		if (format != ImageOutputHandlerFactory.FileFormat.SVG
				&& format != ImageOutputHandlerFactory.FileFormat.SVGZ) {
			throw new IllegalArgumentException("Only SVG or SVGZ are allowed!");
		}
	}

	@Override
	public OutputHandler getOutputHandler(ImageIOSettings settings) {
		// Both casts expect the parent factory's handler types; any other type throws
		// ClassCastException here.
		final ImageOutputHandler handler = (ImageOutputHandler) super.getOutputHandler(settings);
		org.graphdrawing.graphml.Y.g internalHandler = (org.graphdrawing.graphml.Y.g) handler.actualHandler
				.getInternalHandler();
		// A new renderer for each call, so every returned handler keeps its own network state.
		final SVGRenderer renderer = new CaldeniaSVGIOHandler.SVGRenderer();

		internalHandler.a(renderer);

		return new OutputHandler() {

			public boolean canWrite() {
				return true;
			}

			public void initializeForWriteOnEDT(Network net) {
				handler.initializeForWriteOnEDT(net);

			}

			public void prepareWriteOnEDT(Network net) {
				handler.prepareWriteOnEDT(net);

			}

			public void performWrite(OutputStream out, Network net) throws IOException {
				// This has to come before the delegated write, because the renderer's hooks read
				// the network and ID attributes that setNetwork stores.
				renderer.setNetwork(net);
				handler.performWrite(out, net);

			}

			public void cleanupWriteOnEDT(Network net) {
				handler.cleanupWriteOnEDT(net);

			}

			// Zoom and position requests are ignored, so they have no effect on the export.
			public void setZoomAndPosition(double zoom, Point position) {
				// nop
			}

		};
	}

	private static class SVGRenderer extends org.graphdrawing.graphml.Y.c {

		private static final String ATTR_TAG = "caldeniaAttribute";

		/**
		 * Shared between setNetwork and the DOM hooks, and null until setNetwork has run.
		 */
		private Network net;
		private IDAttribute<p> nodeIDAttr;
		private IDAttribute<org.graphdrawing.graphml.h.d> edgeIDAttr;

		public void setNetwork(Network net) {
			this.net = net;
			// Turns on the drawEdgesFirst setting each time a network is assigned.
			setDrawEdgesFirst(true);
			nodeIDAttr = net.getNodeAttributeManager().getIDAttribute();
			edgeIDAttr = net.getEdgeAttributeManager().getIDAttribute();

		}

		protected void nodeAddedToDOM(p node, Element nodeCanvasElem) {
			nodeCanvasElem.setAttribute("type", "NODE");
			appendAttributes(net.getNodeAttributeManager(), nodeIDAttr, node, nodeCanvasElem);

		}

		protected void edgeAddedToDOM(org.graphdrawing.graphml.h.d edge, Element edgeCanvasElem) {
			edgeCanvasElem.setAttribute("type", "EDGE");
			// The IDs of the nodes from edge.c() and edge.d() go into sourceID and targetID, which
			// match the id values that appendAttributes gives to node elements.
			edgeCanvasElem.setAttribute("sourceID", nodeIDAttr.get(edge.c()).toString());
			edgeCanvasElem.setAttribute("targetID", nodeIDAttr.get(edge.d()).toString());
			appendAttributes(net.getEdgeAttributeManager(), edgeIDAttr, edge, edgeCanvasElem);

		}

		protected void nodeLabelAddedToDOM(bK label, Element nodeLabelCanvasElem) {
			nodeLabelCanvasElem.setAttribute("type", "NODELABEL");
		}

		protected void edgeLabelAddedToDOM(N label, Element edgeLabelCanvasElem) {
			edgeLabelCanvasElem.setAttribute("type", "EDGELABEL");
		}

		protected void initializeDOM() {
		}

		/**
		 * Adds one caldeniaAttribute child with name, value and type for each attribute except the
		 * ID. The ID becomes the element's own "id", and every value is written with toString.
		 */
		private <T> void appendAttributes(AttributeManager<T> am, IDAttribute<T> idAtt, T id, Element e) {
			for (AttributeInterface attr : am.getAttributes()) {
				// This is a reference comparison, so only the exact instance passed as idAtt is
				// skipped.
				if (attr == idAtt)
					continue;
				Element t = createElement(ATTR_TAG);
				t.setAttribute("name", attr.getName());
				t.setAttribute("value", attr.getString(id, ""));
				t.setAttribute("type", attr.getType().toString());
				e.appendChild(t);
			}
			// The id is set after the children are added; a node whose ID is 7 ends up with id="7"
			// and one child for each other attribute.
			e.setAttribute("id", idAtt.get(id).toString());
		}
	}
}
