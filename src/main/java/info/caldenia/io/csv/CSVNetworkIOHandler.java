/*
 * Reads and writes networks as CSV with a fixed separator and form. Reading splits each non-blank
 * line on the literal separator and trims the cells. It then builds either an edge list, creating
 * nodes by name on first mention, or a matrix handed to Helper4Formats. Runtime errors from
 * numbers or short rows become IOExceptions. Writing names nodes by their labels; in edge-list
 * form every label is first written alone, so nodes without edges survive a round trip.
 */
package info.caldenia.io.csv;

import info.caldenia.base.Network;
import info.caldenia.io.AbstractIOHandler;
import info.caldenia.io.Helper4Formats;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.graphdrawing.graphml.h.d;
import org.graphdrawing.graphml.h.p;

/**
 * A CSV file of CSVIOHandlerFactory: an edge list of lines source;target[;weight] or a lone name
 * (written for each node first), or an adjacency matrix with a row of names and each row after its
 * name. Nodes are named by label.
 */
public class CSVNetworkIOHandler extends AbstractIOHandler {
	private final CSVNetworkIOSettings settings;

	public CSVNetworkIOHandler(CSVNetworkIOSettings settings) {
		super("io.csv", "CSV files", "csv", "txt");
		this.settings = settings;
	}

	@Override
	public void read(InputStream in, Network network) throws IOException {
		// Quoted so that a separator such as '|' or '.' is taken literally rather than as a
		// regular expression.
		String separator = Pattern.quote(settings.separator);
		// The limit of -1 keeps trailing empty cells; for example, 'a;b;' gives three cells, the
		// last one empty.
		List<String[]> rows = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)).lines()
				.filter(line -> !line.isBlank())
				.map(line -> Arrays.stream(line.split(separator, -1)).map(String::trim).toArray(String[]::new))
				.collect(Collectors.toList());
		try {
			if (settings.adjacencyMatrix) {
				readMatrix(rows, network);
			} else {
				readEdgeList(rows, network);
			}
		} catch (RuntimeException ex) {
			throw new IOException("malformed CSV file: " + ex.getMessage(), ex);
		}
	}

	private static void readEdgeList(List<String[]> rows, Network network) throws IOException {
		Map<String, p> nodes = new HashMap<String, p>();
		Function<String, p> node = name -> nodes.computeIfAbsent(name, k -> addNode(network, k, null));
		for (String[] row : rows) {
			// One cell is a lone node, two cells an edge, and three a weighted edge.
			if (row.length > 3) {
				throw new IOException("more than three cells: " + String.join(", ", row));
			}
			p source = node.apply(row[0]);
			if (row.length > 1) {
				// Names already seen reuse their node, so 'a;b' followed by 'b;c' shares node b.
				d edge = network.getGraph2D().createEdge(source, node.apply(row[1]));
				if (row.length > 2) {
					Helper4Formats.weightAttribute(network).set(edge, Double.valueOf(row[2]));
				}
			}
		}
	}

	private static void readMatrix(List<String[]> rows, Network network) throws IOException {
		// All cells are flattened and the first, the blank corner, is dropped; n is the header
		// length minus that corner, so ';a;b' gives n = 2, and the first n cells left are the
		// names a and b.
		List<String> cells = rows.stream().flatMap(Arrays::stream).skip(1).collect(Collectors.toList());
		int n = rows.get(0).length - 1;
		Helper4Formats.addMatrix(network, cells.subList(0, n), Helper4Formats.fullMatrix(cells, n, true));
	}

	@Override
	public void performWrite(OutputStream out, Network network) throws IOException {
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
		String separator = settings.separator;
		List<String> labels = Helper4Formats.labels(network);
		if (settings.adjacencyMatrix) {
			// The line starts with the separator to leave the corner cell empty, the cell
			// readMatrix skips.
			writer.println(separator + String.join(separator, labels));
			double[][] matrix = Helper4Formats.toMatrix(network);
			for (int i = 0; i < matrix.length; i++) {
				writer.println(labels.get(i) + separator + Arrays.stream(matrix[i]).mapToObj(Helper4Formats::number)
						.collect(Collectors.joining(separator)));
			}
		} else {
			// Lone labels come first, so isolated nodes are kept; the edge lines that follow reuse
			// those nodes by name when read.
			labels.forEach(writer::println);
			for (d edge : network.getGraph2D().getEdges()) {
				Double weight = Helper4Formats.getWeight(network, edge);
				writer.println(network.getGraph2D().getRealizer(edge.c()).getLabelText() + separator
						+ network.getGraph2D().getRealizer(edge.d()).getLabelText()
						+ (weight == null ? "" : separator + Helper4Formats.number(weight)));
			}
		}
		// Flushes without closing, leaving the caller's stream open.
		writer.flush();
	}
}
