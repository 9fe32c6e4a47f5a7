package info.caldenia.io;

import info.caldenia.attributes.AttributeInterface;
import info.caldenia.attributes.AttributeStructure.AttributeType;
import info.caldenia.attributes.Helper4Attributes;
import info.caldenia.base.Network;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.graphdrawing.graphml.h.d;
import org.graphdrawing.graphml.h.p;

/**
 * What the text formats share. Nodes are named by their labels.
 */
public final class Helper4Formats {
	public static final String WEIGHT = "weight";
	private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|[^,\\s]+");

	private Helper4Formats() {
	}

	/** the words of the text, split at commas and white space, a quoted word as one */
	public static List<String> tokens(String text) {
		List<String> tokens = new ArrayList<String>();
		Matcher matcher = TOKEN.matcher(text);
		while (matcher.find()) {
			tokens.add(matcher.group(1) != null ? matcher.group(1) : matcher.group());
		}
		return tokens;
	}

	public static String quote(String text) {
		return '"' + text.replace('"', '\'') + '"';
	}

	/** the number, without a fraction when it is whole */
	public static String number(double value) {
		return value == (long) value ? Long.toString((long) value) : Double.toString(value);
	}

	/** the numeric "weight" of the edge, null when it has none */
	public static Double getWeight(Network network, d edge) {
		AttributeInterface<d> weight = network.getEdgeAttributeManager().getAttribute(WEIGHT);
		return weight == null ? null : Helper4Attributes.convertToDouble(weight.getString(edge, null));
	}

	public static AttributeInterface<d> weightAttribute(Network network) {
		return network.getEdgeAttributeManager().createAttribute(WEIGHT, AttributeType.Decimal);
	}

	public static Map<p, Integer> indices(Network network) {
		Map<p, Integer> indices = new HashMap<p, Integer>();
		for (p node : network.getGraph2D().getNodes()) {
			indices.put(node, indices.size());
		}
		return indices;
	}

	public static List<String> labels(Network network) {
		List<String> labels = new ArrayList<String>();
		for (p node : network.getGraph2D().getNodes()) {
			labels.add(network.getGraph2D().getRealizer(node).getLabelText());
		}
		return labels;
	}

	/** the edge weights, 1 by default, both ways for an undirected edge */
	public static double[][] toMatrix(Network network) {
		Map<p, Integer> indices = indices(network);
		double[][] matrix = new double[indices.size()][indices.size()];
		for (d edge : network.getGraph2D().getEdges()) {
			Double weight = getWeight(network, edge);
			int source = indices.get(edge.c());
			int target = indices.get(edge.d());
			matrix[source][target] = weight == null ? 1 : weight;
			if (!network.isDirected(edge)) {
				matrix[target][source] = matrix[source][target];
			}
		}
		return matrix;
	}

	/** the n x n numbers of the cells; if embedded, after a row of n labels and each row after its label */
	public static double[][] fullMatrix(List<String> cells, int n, boolean embedded) throws IOException {
		int e = embedded ? 1 : 0;
		if (cells.size() != (n + e) * (n + e) - e) {
			throw new IOException("expected " + n + " rows of " + n + " values");
		}
		double[][] matrix = new double[n][n];
		for (int i = 0; i < n * n; i++) {
			matrix[i / n][i % n] = Double.parseDouble(cells.get((i / n + e) * (n + e) + i % n));
		}
		return matrix;
	}

	/**
	 * Adds a node per name and an edge per non-zero cell, undirected when the matrix is symmetric;
	 * the cells are the edges' "weight" unless all are 0 or 1.
	 */
	public static void addMatrix(Network network, List<String> names, double[][] matrix) {
		int n = names.size();
		p[] nodes = new p[n];
		boolean symmetric = true;
		boolean weighted = false;
		for (int i = 0; i < n; i++) {
			nodes[i] = AbstractInputHandler.addNode(network, names.get(i), null);
			for (int j = 0; j < n; j++) {
				symmetric &= matrix[i][j] == matrix[j][i];
				weighted |= matrix[i][j] != 0 && matrix[i][j] != 1;
			}
		}
		for (int i = 0; i < n; i++) {
			for (int j = symmetric ? i : 0; j < n; j++) {
				if (matrix[i][j] != 0) {
					d edge = network.getGraph2D().createEdge(nodes[i], nodes[j]);
					network.setDirected(edge, !symmetric);
					if (weighted) {
						weightAttribute(network).set(edge, matrix[i][j]);
					}
				}
			}
		}
	}
}
