/*
 * Bridges jgrapht-io formats and the Network. Subclasses supply an importer, an exporter and a
 * test on the text that sets the default edge direction. read turns the importer's vertex, edge
 * and attribute events into nodes, edges and pending value maps, and creates the attributes only
 * after the import, when all their values are known. performWrite copies the network into a
 * jgrapht graph keyed by ID attribute values and passes it with attribute maps to the exporter.
 * readable and escape are hooks that DOTHandler overrides.
 */
package info.caldenia.io;

import info.caldenia.attributes.AttributeInterface;
import info.caldenia.attributes.AttributeManager;
import info.caldenia.attributes.Helper4Attributes;
import info.caldenia.attributes.IDAttribute;
import info.caldenia.base.Network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.graphdrawing.graphml.P.V;
import org.graphdrawing.graphml.h.d;
import org.graphdrawing.graphml.h.p;
import org.jgrapht.Graph;
import org.jgrapht.alg.util.Pair;
import org.jgrapht.alg.util.Triple;
import org.jgrapht.graph.DirectedPseudograph;
import org.jgrapht.graph.Pseudograph;
import org.jgrapht.nio.Attribute;
import org.jgrapht.nio.BaseEventDrivenImporter;
import org.jgrapht.nio.BaseExporter;
import org.jgrapht.nio.DefaultAttribute;
import org.jgrapht.nio.EventDrivenImporter;
import org.jgrapht.nio.GraphExporter;

/**
 * A format read and written through jgrapht-io: node ids, node labels (the attribute "label") and
 * the other attributes of nodes and edges. Read attributes are Decimal when all their values are
 * numbers, else Text.
 */
abstract class JGraphTIOHandler extends AbstractIOHandler {
	private static final String LABEL = "label";
	/** the edge attribute of each edge's direction in a graph with directed edges (JSON has none) */
	private static final String DIRECTED = "directed";

	/**
	 * These are suppliers, so each read or write gets a new importer or exporter.
	 */
	private final Supplier<BaseEventDrivenImporter<?, ?>> importer;
	private final Supplier<BaseExporter<String, String>> exporter;
	private final Predicate<String> directed;

	/** directed: whether the text's edges are directed where their attribute "directed" does not say */
	protected JGraphTIOHandler(String id, String description, String[] extensions,
			Supplier<BaseEventDrivenImporter<?, ?>> importer,
			Supplier<BaseExporter<String, String>> exporter, Predicate<String> directed) {
		super(id, description, extensions);
		this.importer = importer;
		this.exporter = exporter;
		this.directed = directed;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void read(InputStream in, Network network) throws IOException {
		String text = readable(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		// The test runs on the text after readable, the same text the importer reads.
		boolean directed = this.directed.test(text);
		BaseEventDrivenImporter<Object, Object> importer = (BaseEventDrivenImporter<Object, Object>) this.importer
				.get();
		// Keyed by the importer's own vertex objects. A vertex first seen as an edge end or in an
		// attribute is created at that point, with its toString as id.
		Map<Object, p> nodes = new HashMap<>();
		d[] edge = new d[1]; // the importers tell an edge's attributes right after the edge
		// Values wait here so that one type per attribute can be chosen from all of them. The
		// linked maps create the attributes in order of first appearance.
		Map<String, Map<p, String>> nodeValues = new LinkedHashMap<>();
		Map<String, Map<d, String>> edgeValues = new LinkedHashMap<>();
		Function<Object, p> node = w -> nodes.computeIfAbsent(w, k -> addNode(network, k.toString(), null));
		importer.addVertexConsumer(node::apply);
		importer.addEdgeConsumer(e -> {
			// Edges arrive either as pairs or as triples; only the first two elements, the ends,
			// are used.
			Pair<?, ?> ends = e instanceof Triple ? Pair.of(((Triple<?, ?, ?>) e).getFirst(), ((Triple<?, ?, ?>) e)
					.getSecond()) : (Pair<?, ?>) e;
			edge[0] = network.getGraph2D().createEdge(node.apply(ends.getFirst()), node.apply(ends.getSecond()));
			// Every edge starts with the text-wide direction, and a later "directed" attribute
			// replaces it for that edge.
			network.setDirected(edge[0], directed);
		});
		importer.addVertexAttributeConsumer((key, value) -> {
			if (value == null) {
				return; // jgrapht gives none for a key without a value
			}
			if (LABEL.equals(key.getSecond())) {
				// The label goes to the realizer and never becomes an attribute.
				network.getGraph2D().getRealizer(node.apply(key.getFirst())).setLabelText(value.getValue());
			} else {
				put(nodeValues, key.getSecond(), node.apply(key.getFirst()), value);
			}
		});
		importer.addEdgeAttributeConsumer((key, value) -> {
			if (value == null) {
				return; // jgrapht gives none for a key without a value
			}
			if (DIRECTED.equals(key.getSecond())) {
				network.setDirected(edge[0], Boolean.parseBoolean(value.getValue()));
			} else {
				put(edgeValues, key.getSecond(), edge[0], value);
			}
		});
		try {
			((EventDrivenImporter<?, ?>) importer).importInput(new StringReader(text));
		} catch (RuntimeException ex) {
			throw new IOException(ex.getMessage(), ex);
		}
		setValues(network.getNodeAttributeManager(), nodeValues);
		setValues(network.getEdgeAttributeManager(), edgeValues);
	}

	private static <T> void put(Map<String, Map<T, String>> values, String name, T item, Attribute value) {
		values.computeIfAbsent(name, k -> new HashMap<>()).put(item, value.getValue());
	}

	private static <T> void setValues(AttributeManager<T> manager, Map<String, Map<T, String>> values) {
		values.forEach((name, map) -> {
			AttributeInterface<T> attribute = manager.createAttribute(name, Helper4Attributes.typeOf(map.values()
					.stream()));
			map.forEach(attribute::set);
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void performWrite(OutputStream out, Network network) throws IOException {
		V graph = network.getGraph2D();
		// Pseudographs allow loops and parallel edges. A single directed edge makes the whole
		// graph directed.
		Graph<String, String> g = graph.getEdges().stream().anyMatch(network::isDirected)
				? new DirectedPseudograph<String, String>(String.class) : new Pseudograph<String, String>(String.class);
		Map<String, Map<String, Attribute>> nodeValues = new HashMap<>();
		Map<String, Map<String, Attribute>> edgeValues = new HashMap<>();
		IDAttribute<p> ids = network.getNodeAttributeManager().getIDAttribute();
		for (p node : graph.getNodes()) {
			String id = ids.get(node).toString();
			g.addVertex(id);
			Map<String, Attribute> values = values(network.getNodeAttributeManager(), node);
			// The label is put after the other values, so an attribute named label is replaced in
			// the output by the realizer's label.
			values.put(LABEL, DefaultAttribute.createAttribute(escape(graph.getRealizer(node).getLabelText())));
			nodeValues.put(id, values);
		}
		for (d edge : graph.getEdges()) {
			String id = network.getEdgeAttributeManager().getIDAttribute().get(edge).toString();
			// The ends are named by the same id strings used when the vertices were added above.
			g.addEdge(ids.get(edge.c()).toString(), ids.get(edge.d()).toString(), id);
			Map<String, Attribute> values = values(network.getEdgeAttributeManager(), edge);
			if (g.getType().isDirected()) {
				// In a directed graph, each edge carries its own direction as true or false, which
				// read restores, so the undirected edges of a mixed network keep their direction.
				values.put(DIRECTED, DefaultAttribute.createAttribute(network.isDirected(edge)));
			}
			edgeValues.put(id, values);
		}
		BaseExporter<String, String> exporter = this.exporter.get();
		exporter.setVertexAttributeProvider(nodeValues::get);
		exporter.setEdgeAttributeProvider(edgeValues::get);
		Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
		((GraphExporter<String, String>) exporter).exportGraph(g, writer);
		// Flushing without closing writes out the buffered text and leaves the stream open for the
		// caller.
		writer.flush();
	}

	/** the text as the jgrapht reader takes it */
	protected String readable(String text) {
		return text;
	}

	/** a text value as the format writes it */
	protected String escape(String value) {
		return value;
	}

	/** the set values of the item but its id, names made identifiers */
	private <T> Map<String, Attribute> values(AttributeManager<T> manager, T item) {
		Map<String, Attribute> values = new LinkedHashMap<>();
		for (AttributeInterface<T> attribute : manager.getAttributes()) {
			// The ID attribute is skipped because its value already names the item in the graph.
			Object value = attribute == manager.getIDAttribute() ? null : attribute.get(item);
			if (value != null) {
				// Non-word characters become underscores, e.g. "edge weight" is written as
				// "edge_weight". Numbers go out as doubles, other values as escaped text.
				values.put(attribute.getName().replaceAll("\\W", "_"),
						value instanceof Number ? DefaultAttribute.createAttribute(((Number) value).doubleValue())
								: DefaultAttribute.createAttribute(escape(value.toString())));
			}
		}
		return values;
	}
}
