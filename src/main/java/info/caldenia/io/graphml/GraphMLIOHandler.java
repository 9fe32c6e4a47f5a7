/*
 * Reads and writes GraphML through the DOM API. A key whose id is one of the view key ids carries
 * drawing data: background, zoom, view position, node geometry, fill and label, and edge colour.
 * Every other node or edge key becomes a network attribute typed from its attr.type. The handler
 * holds per-file view state (zoom, scroll position, and whether any node had an x), which read
 * resets and fills and performWrite writes out. For that reason each read or write runs on its own
 * clone handed out by the handler getters. Parser, transformer and runtime failures are wrapped in
 * IOException.
 */
package info.caldenia.io.graphml;

import info.caldenia.attributes.AttributeInterface;
import info.caldenia.attributes.AttributeManager;
import info.caldenia.attributes.AttributeStructure.AttributeType;
import info.caldenia.base.Network;
import info.caldenia.io.AbstractIOHandler;

import java.awt.Color;
import java.awt.Point;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.graphdrawing.graphml.P.V;
import org.graphdrawing.graphml.P.bO;
import org.graphdrawing.graphml.h.d;
import org.graphdrawing.graphml.h.p;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * GraphML files: nodes, edges, typed attributes and the drawing. Keys with the ids of VIEW_KEYS
 * hold the drawing, all others attributes. Each handed-out handler is a copy, so parallel reads
 * and writes keep their own zoom and position.
 */
public class GraphMLIOHandler extends AbstractIOHandler implements Cloneable {
	/**
	 * Each row gives a scope, a key id and a GraphML type, and on writing the id also serves as
	 * attr.name. On reading, a key is recognised by its id alone, whatever its scope, so a key
	 * with one of these ids never becomes an attribute.
	 */
	private static final String[][] VIEW_KEYS = { { "graph", "background", "string" }, { "graph", "zoom", "double" },
			{ "graph", "viewx", "int" }, { "graph", "viewy", "int" }, { "node", "x", "double" },
			{ "node", "y", "double" }, { "node", "width", "double" }, { "node", "height", "double" },
			{ "node", "fill", "string" }, { "node", "label", "string" }, { "edge", "color", "string" } };
	/** GraphML types by AttributeType ordinal */
	private static final List<String> TYPES = Arrays.asList("string", "double", "int", "boolean");
	/**
	 * The zoom and view position from the last read, or those set for the next write; null means
	 * absent and writes no data.
	 */
	private Double zoom;
	private Point position;
	/**
	 * Set during read once any node has an x value.
	 */
	private boolean positioned;

	public GraphMLIOHandler() {
		this("io.graphml", "GraphML files", "graphml");
	}

	protected GraphMLIOHandler(String id, String description, String... extensions) {
		super(id, description, extensions);
	}

	@Override
	public GraphMLIOHandler getInputHandler(Void settings) {
		// A fresh clone for each request, so handlers in use at the same time do not overwrite
		// each other's view fields.
		return copy();
	}

	@Override
	public GraphMLIOHandler getOutputHandler(Void settings) {
		return copy();
	}

	private GraphMLIOHandler copy() {
		try {
			return (GraphMLIOHandler) clone();
		} catch (CloneNotSupportedException ex) {
			// Cannot happen, since this class implements Cloneable.
			throw new AssertionError(ex);
		}
	}

	/** copies stand for the handler they came from */
	@Override
	public boolean equals(Object o) {
		// Any object of exactly this class is equal, so clones and the registered instance count
		// as one format in sets and maps; a subclass instance is not equal.
		return o != null && o.getClass() == getClass();
	}

	@Override
	public int hashCode() {
		return getClass().hashCode();
	}

	/** only a file without node positions is laid out */
	@Override
	public boolean doLayoutAfterLoading() {
		// Only x sets the flag, so a file that gives nodes only a y value is still laid out.
		return !positioned;
	}

	@Override
	public Double getViewZoom() {
		return zoom;
	}

	@Override
	public Point getViewPosition() {
		return position;
	}

	/** forgets the view of an earlier read or write */
	@Override
	public void initializeForWriteOnEDT(Network network) {
		// Clears the view so that a write without a later setZoomAndPosition emits no zoom or view
		// keys.
		zoom = null;
		position = null;
	}

	@Override
	public void setZoomAndPosition(double zoomValue, Point scrollPos) {
		zoom = zoomValue;
		position = scrollPos;
	}

	@Override
	public void read(InputStream in, Network network) throws IOException {
		// Reset first so that nothing from an earlier read on this handler carries into this one.
		zoom = null;
		position = null;
		positioned = false;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace awareness is needed because children matches on getLocalName, which is
			// null for elements parsed without it.
			factory.setNamespaceAware(true);
			Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
			Map<String, AttributeInterface<p>> nodeKeys = new HashMap<String, AttributeInterface<p>>();
			Map<String, AttributeInterface<d>> edgeKeys = new HashMap<String, AttributeInterface<d>>();
			for (Element key : children(root, "key")) {
				String id = key.getAttribute("id");
				String name = key.getAttribute("attr.name");
				// An unknown or missing attr.type gives indexOf -1, which max raises to 0, the
				// string type; TYPES follows the AttributeType ordinals, so the index picks the
				// matching constant.
				int type = Math.max(0, TYPES.indexOf(key.getAttribute("attr.type")));
				if (Arrays.stream(VIEW_KEYS).anyMatch(k -> k[1].equals(id))) {
					continue;
				}
				// Keys for the graph, for 'all' or with no 'for' create no attribute, and their
				// data are ignored.
				if ("node".equals(key.getAttribute("for"))) {
					// The attribute takes its name from attr.name, or from the key id when
					// attr.name is absent, since getAttribute then returns an empty string.
					nodeKeys.put(id, network.getNodeAttributeManager().createAttribute(name.isEmpty() ? id : name,
							AttributeType.values()[type]));
				} else if ("edge".equals(key.getAttribute("for"))) {
					edgeKeys.put(id, network.getEdgeAttributeManager().createAttribute(name.isEmpty() ? id : name,
							AttributeType.values()[type]));
				}
			}
			// Only the first graph element is read; with none, get(0) throws and the error ends up
			// as an IOException.
			Element graph = children(root, "graph").get(0);
			// Edges are undirected unless edgedefault is exactly 'directed'.
			boolean directedDefault = "directed".equals(graph.getAttribute("edgedefault"));
			for (Element data : children(graph, "data")) {
				String value = data.getTextContent().trim();
				switch (data.getAttribute("key")) {
				case "background":
					network.setBackgroundColor(color(value));
					break;
				case "zoom":
					zoom = Double.valueOf(value);
					break;
				case "viewx":
					// viewx and viewy may come in either order; each keeps the coordinate already
					// read for the other, or 0.
					position = new Point(Integer.parseInt(value), position == null ? 0 : position.y);
					break;
				case "viewy":
					position = new Point(position == null ? 0 : position.x, Integer.parseInt(value));
					break;
				// Any other graph-level data, including user keys, are skipped.
				default:
				}
			}
			V g = network.getGraph2D();
			Map<String, p> nodes = new HashMap<String, p>();
			for (Element element : children(graph, "node")) {
				p node = g.createNode();
				// The GraphML id becomes the node's id attribute and the map key that edges use;
				// with a repeated id, edges go to the later node.
				network.getNodeAttributeManager().getIDAttribute().set(node, element.getAttribute("id"));
				nodes.put(element.getAttribute("id"), node);
				bO r = g.getRealizer(node);
				for (Element data : children(element, "data")) {
					// Not trimmed, so labels and attribute values keep their whitespace;
					// parseDouble already ignores surrounding whitespace.
					String value = data.getTextContent();
					switch (data.getAttribute("key")) {
					case "x":
						positioned = true;
						// Each of x and y keeps the other coordinate, and width and height
						// likewise keep the other side, so their order does not matter.
						r.setCenter(Double.parseDouble(value), r.getCenterY());
						break;
					case "y":
						r.setCenter(r.getCenterX(), Double.parseDouble(value));
						break;
					case "width":
						r.setSize(Double.parseDouble(value), r.getHeight());
						break;
					case "height":
						r.setSize(r.getWidth(), Double.parseDouble(value));
						break;
					case "fill":
						r.setFillColor(color(value.trim()));
						break;
					case "label":
						r.setLabelText(value);
						break;
					// Any other key goes to the attribute made from its key element; data for a
					// key that made no attribute are dropped.
					default:
						set(nodeKeys, data, node);
					}
				}
			}
			for (Element element : children(graph, "edge")) {
				p source = nodes.get(element.getAttribute("source"));
				p target = nodes.get(element.getAttribute("target"));
				// An edge must name nodes read above; a missing source or target attribute reads
				// as an empty string and normally fails here.
				if (source == null || target == null) {
					throw new IOException("edge to an unknown node");
				}
				d edge = g.createEdge(source, target);
				if (element.hasAttribute("id")) {
					network.getEdgeAttributeManager().getIDAttribute().set(edge, element.getAttribute("id"));
				}
				// A per-edge directed attribute overrides edgedefault; any value other than
				// 'true', ignoring case, gives an undirected edge.
				network.setDirected(edge, element.hasAttribute("directed") ? Boolean.parseBoolean(element
						.getAttribute("directed")) : directedDefault);
				for (Element data : children(element, "data")) {
					if ("color".equals(data.getAttribute("key"))) {
						g.getRealizer(edge).setLineColor(color(data.getTextContent().trim()));
					} else {
						set(edgeKeys, data, edge);
					}
				}
			}
		} catch (ParserConfigurationException | SAXException | RuntimeException ex) {
			// RuntimeException covers bad numbers, bad colours and a missing graph element.
			throw new IOException(ex);
		}
	}

	private static <T> void set(Map<String, AttributeInterface<T>> keys, Element data, T item) {
		// The values are passed on as raw text; the attribute takes care of its own type.
		AttributeInterface<T> attribute = keys.get(data.getAttribute("key"));
		if (attribute != null) {
			attribute.set(item, data.getTextContent());
		}
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<Element>();
		for (Node c = parent.getFirstChild(); c != null; c = c.getNextSibling()) {
			// Only direct children are collected, matched by local name, so any namespace prefix
			// is accepted.
			if (c instanceof Element && name.equals(c.getLocalName())) {
				list.add((Element) c);
			}
		}
		return list;
	}

	/** #AARRGGBB as written, or #RRGGBB */
	private static Color color(String value) {
		// The hex after '#' is parsed unsigned so that alpha values above 7F fit, and more than
		// seven characters means alpha is included; '#80FF0000' gives half-transparent red, while
		// '#FF0000' gives opaque red.
		return new Color(Integer.parseUnsignedInt(value.substring(1), 16), value.length() > 7);
	}

	@Override
	public void performWrite(OutputStream out, Network network) throws IOException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = add(doc, doc, "graphml", "xmlns", "http://graphml.graphdrawing.org/xmlns");
			// The view keys are always declared, even when no data use them, so a file written
			// here reads its drawing back.
			for (String[] key : VIEW_KEYS) {
				add(doc, root, "key", "id", key[1], "for", key[0], "attr.name", key[1], "attr.type", key[2]);
			}
			// Attribute keys get ids such as node0 and edge0, which never clash with the view key
			// ids.
			List<AttributeInterface<p>> nodeAttributes = keys(doc, root, "node", network.getNodeAttributeManager());
			List<AttributeInterface<d>> edgeAttributes = keys(doc, root, "edge", network.getEdgeAttributeManager());
			// edgedefault is written as undirected, but every edge carries its own directed flag,
			// so the default never decides on reading back.
			Element graph = add(doc, root, "graph", "id", "G", "edgedefault", "undirected");
			data(doc, graph, "background", network.getBackgroundColor());
			// A null zoom writes nothing, and the view position is written only when it is set.
			data(doc, graph, "zoom", zoom);
			if (position != null) {
				data(doc, graph, "viewx", position.x);
				data(doc, graph, "viewy", position.y);
			}
			V g = network.getGraph2D();
			AttributeInterface<p> nodeIds = network.getNodeAttributeManager().getIDAttribute();
			for (p node : g.getNodes()) {
				// Node ids come from the id attribute; they must be distinct for edges to find
				// their ends when the file is read.
				Element element = add(doc, graph, "node", "id", nodeIds.get(node).toString());
				bO r = g.getRealizer(node);
				data(doc, element, "x", r.getCenterX());
				data(doc, element, "y", r.getCenterY());
				data(doc, element, "width", r.getWidth());
				data(doc, element, "height", r.getHeight());
				data(doc, element, "fill", r.getFillColor());
				data(doc, element, "label", r.getLabelText());
				values(doc, element, "node", nodeAttributes, node);
			}
			for (d edge : g.getEdges()) {
				Element element = add(doc, graph, "edge", "id", network.getEdgeAttributeManager().getIDAttribute()
						.get(edge).toString(), "source", nodeIds.get(edge.c()).toString(), "target",
						nodeIds.get(edge.d()).toString(), "directed", String.valueOf(network.isDirected(edge)));
				data(doc, element, "color", g.getRealizer(edge).getLineColor());
				values(doc, element, "edge", edgeAttributes, edge);
			}
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// Indentation only adds whitespace; reading trims the colour and number text, but
			// labels and attributes keep text exactly as written.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(doc), new StreamResult(out));
		} catch (ParserConfigurationException | TransformerException ex) {
			throw new IOException(ex);
		}
	}

	/** a key per attribute but the id, with id "node0", "node1", … */
	private static <T> List<AttributeInterface<T>> keys(Document doc, Element root, String scope,
			AttributeManager<T> manager) {
		// The id attribute is left out of the keys because it is written as the element's id.
		List<AttributeInterface<T>> attributes = manager.getAttributes();
		attributes.remove(manager.getIDAttribute());
		for (int i = 0; i < attributes.size(); i++) {
			// Each id is the scope plus an index, for example node0 for the first non-id
			// attribute; values uses the same returned list and index, so keys and data line up.
			add(doc, root, "key", "id", scope + i, "for", scope, "attr.name", attributes.get(i).getName(),
					"attr.type", TYPES.get(attributes.get(i).getType().ordinal()));
		}
		return attributes;
	}

	private static <T> void values(Document doc, Element element, String scope, List<AttributeInterface<T>> attributes,
			T item) {
		for (int i = 0; i < attributes.size(); i++) {
			// A null value writes no data element, so on reading the attribute stays unset for
			// that item.
			data(doc, element, scope + i, attributes.get(i).get(item));
		}
	}

	/** a data element, none for null */
	private static void data(Document doc, Element parent, String key, Object value) {
		if (value != null) {
			// Colours are written as #AARRGGBB through %08X of getRGB; opaque red gives #FFFF0000,
			// which color reads back with its alpha.
			add(doc, parent, "data", "key", key).setTextContent(
					value instanceof Color ? String.format("#%08X", ((Color) value).getRGB()) : value.toString());
		}
	}

	private static Element add(Document doc, Node parent, String name, String... attributes) {
		Element element = doc.createElement(name);
		// Attributes come as name and value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < attributes.length; i += 2) {
			element.setAttribute(attributes[i], attributes[i + 1]);
		}
		parent.appendChild(element);
		return element;
	}
}
