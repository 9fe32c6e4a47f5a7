/*
 * Reads and writes LEDA graph text. On read, each node's and edge's data slots go to a
 * GWParameterParser; on write, they come from a GWParameterEncoder, and subclasses supply their
 * own through createParser and createEncoder. Both paths call start before the items and end after
 * them. Edge lines name nodes by their 1-based position in the node list.
 */
package info.caldenia.io;

import info.caldenia.base.Network;
import info.caldenia.uka.algo.io.GWParameterEncoder;
import info.caldenia.uka.algo.io.GWParameterParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.graphdrawing.graphml.P.V;
import org.graphdrawing.graphml.h.d;
import org.graphdrawing.graphml.h.p;

/**
 * GW files (LEDA graph text): LEDA.GRAPH, node type, edge type, -1 (directed) or -2, the node count
 * and a line |{data}| per node, the edge count and a line "source target 0 |{data}|" per edge. The
 * data are the slots of a GWParameterEncoder/Parser joined by ';'. A node's id is its number from
 * 1, its label the first slot.
 */
public class GWIOHandler extends AbstractIOHandler {
	public GWIOHandler() {
		this("io.gw", "GW files", "gw");
	}

	protected GWIOHandler(String id, String description, String extension) {
		super(id, description, extension);
	}

	protected GWParameterEncoder createEncoder(Network network) {
		return new LabelCoder();
	}

	protected GWParameterParser createParser(Network network) {
		return new LabelCoder();
	}

	@Override
	public void read(InputStream in, Network network) throws IOException {
		// Blank lines and lines starting with # are dropped before any counting, so the index k
		// below runs over content lines only.
		List<String> lines = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)).lines()
				.map(String::trim).filter(line -> !line.isEmpty() && !line.startsWith("#"))
				.collect(Collectors.toList());
		try {
			if (!lines.get(0).equals("LEDA.GRAPH")) {
				throw new IOException("not a LEDA graph");
			}
			GWParameterParser parser = createParser(network);
			parser.setNodeTypeString(lines.get(1));
			parser.setEdgeTypeString(lines.get(2));
			parser.start(network.getGraph2D());
			int k = 3;
			// Only "-2" gives undirected edges. A line that is neither -1 nor -2 counts as
			// directed, is not skipped, and is then read as the node count.
			boolean directed = !lines.get(k).equals("-2");
			if (lines.get(k).matches("-[12]")) {
				k++;
			}
			p[] nodes = new p[Integer.parseInt(lines.get(k++))];
			for (int i = 0; i < nodes.length; i++) {
				String[] slots = data(lines.get(k++));
				// The number i + 1 is what edge lines use to name this node. An empty first slot
				// is passed as a null label.
				nodes[i] = addNode(network, Integer.toString(i + 1), slots[0].isEmpty() ? null : slots[0]);
				parser.parse(nodes[i], slots);
			}
			for (int i = Integer.parseInt(lines.get(k++)); i > 0; i--) {
				// With a limit of 4, the data part stays whole even if it contains spaces. The
				// third cell is not read.
				String[] cells = lines.get(k++).split("\\s+", 4);
				d edge = network.getGraph2D().createEdge(nodes[Integer.parseInt(cells[0]) - 1],
						nodes[Integer.parseInt(cells[1]) - 1]);
				network.setDirected(edge, directed);
				parser.parse(edge, data(cells[3]));
			}
			parser.end();
		} catch (RuntimeException ex) {
			throw new IOException("malformed GW file: " + ex, ex);
		}
	}

	private static String[] data(String text) {
		if (!text.startsWith("|{") || !text.endsWith("}|")) {
			throw new IllegalArgumentException("no |{data}|: " + text);
		}
		// The -1 limit keeps trailing empty slots, so "|{a;}|" gives the two slots "a" and "".
		return text.substring(2, text.length() - 2).split(";", -1);
	}

	@Override
	public void performWrite(OutputStream out, Network network) throws IOException {
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
		GWParameterEncoder encoder = createEncoder(network);
		V graph = network.getGraph2D();
		encoder.start(graph);
		// -1 is written as soon as one edge is directed, and read gives every edge the direction
		// from this line.
		writer.println("LEDA.GRAPH\n" + encoder.getNodeTypeString() + "\n" + encoder.getEdgeTypeString() + "\n"
				+ (graph.getEdges().stream().anyMatch(network::isDirected) ? -1 : -2) + "\n" + graph.nodeCount());
		for (p node : graph.getNodes()) {
			writer.println("|{" + String.join(";", encoder.encode(node)) + "}|");
		}
		writer.println(graph.edgeCount());
		// indices numbers the nodes in the order of graph.getNodes(), the same walk that wrote the
		// node lines, so index + 1 is the node's position there.
		Map<p, Integer> indices = Helper4Formats.indices(network);
		for (d edge : graph.getEdges()) {
			writer.println((indices.get(edge.c()) + 1) + " " + (indices.get(edge.d()) + 1) + " 0 |{"
					+ String.join(";", encoder.encode(edge)) + "}|");
		}
		encoder.end();
		// Flushing without closing pushes out the buffered text and leaves the stream to the
		// caller.
		writer.flush();
	}

	/** the default data: a node's label (the reader sets it), nothing for an edge */
	static class LabelCoder implements GWParameterEncoder, GWParameterParser {
		/**
		 * Set by start, which must come before encode(p) because encoding a node reads its label
		 * through this graph.
		 */
		private V graph;

		public void start(V graph) {
			this.graph = graph;
		}

		public void end() {
		}

		public String getNodeTypeString() {
			return "string";
		}

		public String getEdgeTypeString() {
			return "void";
		}

		public String[] encode(p node) {
			return new String[] { graph.getRealizer(node).getLabelText() };
		}

		public String[] encode(d edge) {
			return new String[0];
		}

		public void setNodeTypeString(String typeString) {
		}

		public void setEdgeTypeString(String typeString) {
		}

		public void parse(p node, String[] data) {
		}

		public void parse(d edge, String[] data) {
		}
	}
}
