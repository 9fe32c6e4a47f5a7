/*
 * Fills a Decimal edge attribute from a separated-value matrix read with
 * CSVAttributeIOHandler.readRows. The caller sets the attribute name, and optionally edge
 * creation, before calling read. read builds name and node-pair lookups from the current graph,
 * then walks the cells row by row.
 */
package info.caldenia.io;

import info.caldenia.attributes.AttributeInterface;
import info.caldenia.attributes.AttributeStructure.AttributeType;
import info.caldenia.attributes.Helper4Attributes;
import info.caldenia.base.Network;
import info.caldenia.io.csv.CSVAbstractIOOptions;
import info.caldenia.io.csv.CSVAttributeIOHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.graphdrawing.graphml.P.V;
import org.graphdrawing.graphml.h.d;
import org.graphdrawing.graphml.h.p;

/**
 * Reads a labelled square matrix into an edge attribute: the first row and column name the nodes
 * (by id, else by label), each non-zero cell is the value of the edge from its row to its column.
 */
public class EdgeAttributeMatrixIOHandler {
	/**
	 * The only setting a reader takes from these options is the separator.
	 */
	private final CSVAbstractIOOptions<String> options = new CSVAbstractIOOptions<String>("io.csv.matrix") {
		@Override
		public String getImmutableSettings() {
			return getSeparator();
		}
	};
	private boolean createMissingEdges;
	private String attributeName;

	public IOOptions<String> getInputOptions() {
		return options;
	}

	public void setCreateMissingEdges(boolean create) {
		createMissingEdges = create;
	}

	public void setAttributeName(String name) {
		attributeName = name;
	}

	public void read(InputStream in, Network network) throws IOException {
		if (attributeName == null) {
			throw new IOException("no edge attribute name");
		}
		List<List<String>> rows = CSVAttributeIOHandler.readRows(in, options.getSeparator());
		V graph = network.getGraph2D();
		Map<String, p> nodes = new HashMap<String, p>();
		for (p node : graph.getNodes()) {
			// Labels go in first and ids second, so when one node's id equals another node's
			// label, that name finds the node with the id.
			nodes.put(graph.getRealizer(node).getLabelText(), node);
		}
		for (p node : graph.getNodes()) {
			nodes.put(network.getNodeAttributeManager().getIDAttribute().getString(node, ""), node);
		}
		// an undirected edge also serves the opposite cell
		Map<List<p>, d> edges = new HashMap<List<p>, d>();
		for (d edge : graph.getEdges()) {
			edges.put(List.of(edge.c(), edge.d()), edge);
			if (!network.isDirected(edge)) {
				edges.putIfAbsent(List.of(edge.d(), edge.c()), edge);
			}
		}
		AttributeInterface<d> attribute = network.getEdgeAttributeManager().createAttribute(attributeName,
				AttributeType.Decimal);
		List<String> labels = rows.get(0);
		for (List<String> row : rows.subList(1, rows.size())) {
			for (int c = 1; c < row.size(); c++) {
				String cell = row.get(c).trim();
				Double value = Helper4Attributes.convertToDouble(cell);
				// Empty and zero cells are skipped before any node lookup, so a row whose cells
				// are all empty or 0 may name a node that does not exist without failing.
				if (cell.isEmpty() || value != null && value == 0) {
					continue;
				}
				// A cell past the header is refused: under the header ";A" the labels have size 2,
				// so the cell at c = 2 in the row "A;1;2" throws.
				if (value == null || c >= labels.size()) {
					throw new IOException("not a number or outside the matrix: " + cell);
				}
				p source = node(nodes, row.get(0));
				p target = node(nodes, labels.get(c));
				d edge = edges.get(List.of(source, target));
				// A created edge is stored under both orders, so a later cell for the opposite
				// pair sets that same edge and overwrites its value. Without creation, a cell that
				// has no edge is dropped silently.
				if (edge == null && createMissingEdges) {
					edge = graph.createEdge(source, target);
					edges.put(List.of(source, target), edge);
					edges.putIfAbsent(List.of(target, source), edge);
				}
				if (edge != null) {
					attribute.set(edge, value);
				}
			}
		}
	}

	private static p node(Map<String, p> nodes, String label) throws IOException {
		p node = nodes.get(label.trim());
		if (node == null) {
			throw new IOException("no node " + label);
		}
		return node;
	}
}
