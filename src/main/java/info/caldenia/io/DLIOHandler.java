/*
 * Parses DL text in two parts. The header before data: gives the size, the format, the labels and
 * the embedded flag. The body is read either as a full matrix through Helper4Formats or line by
 * line as an edge list into an n by n matrix. Missing labels are filled with their 1-based number
 * before Helper4Formats.addMatrix builds the network. Writing emits the full-matrix form with
 * quoted labels and one matrix row per line.
 */
package info.caldenia.io;

import info.caldenia.base.Network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * UCINET DL files: "dl n=N", "format = fullmatrix" (the default) or "edgelist1", the node labels
 * after "labels:" or embedded in the data, then "data:". Writes a full matrix with labels.
 */
public class DLIOHandler extends AbstractIOHandler {
	/**
	 * SIZE is searched in the whole text, so the first n=... found anywhere is taken.
	 */
	private static final Pattern SIZE = Pattern.compile("(?i)\\bn\\s*=\\s*(\\d+)");
	private static final Pattern FORMAT = Pattern.compile("(?i)\\bformat\\s*=\\s*(\\w+)");
	/**
	 * The s flag lets the label list run over several lines up to the end of the header, since it
	 * is matched only in the text before data:.
	 */
	private static final Pattern LABELS = Pattern.compile("(?is)\\blabels\\s*:(.*)");
	private static final Pattern EMBEDDED = Pattern.compile("(?i)\\blabels\\s+embedded");
	private static final Pattern DATA = Pattern.compile("(?i)\\bdata\\s*:");

	public DLIOHandler() {
		super("io.dl", "UCINET DL files", "dl");
	}

	@Override
	public void read(InputStream in, Network network) throws IOException {
		String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		Matcher data = DATA.matcher(text);
		Matcher size = SIZE.matcher(text);
		// The text must start with dl, case ignored, and must contain both data: and an n= size;
		// otherwise reading fails.
		if (!text.trim().toLowerCase().startsWith("dl") || !data.find() || !size.find()) {
			throw new IOException("not a DL file");
		}
		// The header patterns are matched only before data:, so label-like words inside the data
		// are not picked up.
		String head = text.substring(0, data.start());
		Matcher format = FORMAT.matcher(head);
		Matcher labels = LABELS.matcher(head);
		boolean embedded = EMBEDDED.matcher(head).find();
		List<String> names = labels.find() ? Helper4Formats.tokens(labels.group(1)) : new ArrayList<String>();
		// n sizes the matrix; for example, n=3 gives a 3 by 3 zero matrix that the edge list
		// fills.
		int n = Integer.parseInt(size.group(1));
		double[][] matrix = new double[n][n];
		try {
			String form = format.find() ? format.group(1).toLowerCase() : "fullmatrix";
			if (form.equals("fullmatrix")) {
				List<String> cells = Helper4Formats.tokens(text.substring(data.end()));
				// With embedded labels, names then take the first n tokens as the labels.
				matrix = Helper4Formats.fullMatrix(cells, n, embedded);
				names = embedded ? cells.subList(0, n) : names;
			} else if (form.equals("edgelist1")) {
				for (String line : text.substring(data.end()).split("\\R")) {
					List<String> cells = Helper4Formats.tokens(line);
					// Edge-list lines take two or three tokens: from, to and an optional weight
					// that defaults to 1. Empty lines are skipped, and lines with one token or
					// more than three fail. For example, the line "1 3 2.5" sets matrix[0][2] to
					// 2.5.
					if (cells.size() > 3 || cells.size() == 1) {
						throw new IOException("malformed line: " + line);
					}
					if (cells.size() > 1) {
						matrix[index(names, cells.get(0), embedded)][index(names, cells.get(1), embedded)] = cells
								.size() > 2 ? Double.parseDouble(cells.get(2)) : 1;
					}
				}
			} else {
				throw new IOException("unsupported DL format " + form);
			}
		} catch (RuntimeException ex) {
			// Number and index errors, such as a node number outside 1..n, are turned into
			// IOExceptions so callers see one kind of failure.
			throw new IOException("malformed DL data: " + ex, ex);
		}
		// Nodes without a label get their 1-based position, so n=3 with the single label a gives
		// the names a, 2, 3.
		while (names.size() < n) {
			names.add(Integer.toString(names.size() + 1));
		}
		// Labels beyond n are dropped.
		Helper4Formats.addMatrix(network, names.subList(0, n), matrix);
	}

	/** the position of a node given by number, or by label when embedded (added when new) */
	private static int index(List<String> names, String cell, boolean embedded) {
		// Without embedded labels a cell is a 1-based node number, so "1" maps to row 0.
		if (!embedded) {
			return Integer.parseInt(cell) - 1;
		}
		// Embedded labels are numbered in the order they first appear, after any labels from the
		// header.
		if (!names.contains(cell)) {
			names.add(cell);
		}
		return names.indexOf(cell);
	}

	@Override
	public void performWrite(OutputStream out, Network network) throws IOException {
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
		// The header gives n and the format and opens the label section; the labels follow on one
		// comma-joined line.
		writer.println("dl n=" + network.numberOfNodes() + "\nformat = fullmatrix\nlabels:");
		writer.println(Helper4Formats.labels(network).stream().map(Helper4Formats::quote).collect(
				Collectors.joining(",")));
		writer.println("data:");
		// Rows follow the order of toMatrix, which has to match the order of the labels for the
		// file to read back correctly.
		for (double[] row : Helper4Formats.toMatrix(network)) {
			writer.println(Arrays.stream(row).mapToObj(Helper4Formats::number).collect(Collectors.joining(" ")));
		}
		// The writer is flushed but not closed, which leaves the stream open for the caller.
		writer.flush();
	}
}
