/*
 * Reads and writes Pajek networks one line at a time. Reading tracks the current section: a vertex
 * header creates its count of numbered nodes at once, vertex lines then set labels by number, and
 * arc and edge lines join nodes by number. Every line after a header therefore refers to the node
 * list built there. A runtime failure during parsing, such as a bad number or an out-of-range
 * index, surfaces as an IOException. Writing numbers nodes from 1 by their place in the labels
 * list, then writes the directed edges under *Arcs and the undirected ones under *Edges.
 */
package info.caldenia.io;

import info.caldenia.base.Network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.graphdrawing.graphml.h.d;
import org.graphdrawing.graphml.h.p;

/**
 * Pajek files: "*Vertices n" with lines of number and quoted label, then "*Arcs" (directed) and
 * "*Edges" (undirected) with lines of source, target and optional weight. A node's id is its number.
 */
public class PAJEKIOHandler extends AbstractIOHandler {

	public PAJEKIOHandler() {
		super("io.pajek", "Pajek files", "net");
	}

	@Override
	public void read(InputStream in, Network network) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		List<p> nodes = new ArrayList<p>();
		String section = "";
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				List<String> cells = Helper4Formats.tokens(line);
				// A line with no tokens is skipped, and so is any line starting with %.
				if (cells.isEmpty() || line.startsWith("%")) {
					continue;
				}
				if (cells.get(0).startsWith("*")) {
					section = cells.get(0).toLowerCase();
					if (section.equals("*vertices")) {
						// Each node takes the next number as its id, so ids keep counting across
						// vertex headers; for example, '*Vertices 3' after 2 earlier nodes adds
						// ids 3, 4 and 5.
						for (int i = Integer.parseInt(cells.get(1)); i > 0; i--) {
							nodes.add(addNode(network, Integer.toString(nodes.size() + 1), null));
						}
					} else if (!section.matches("\\*(arcs|edges|network)")) {
						// Header names are compared in lower case, so '*ARCS' and '*Arcs' both
						// match.
						throw new IOException("unsupported section " + cells.get(0));
					}
				} else if (section.equals("*vertices")) {
					// Vertex numbers are 1-based; a number of 0 or above the created count throws
					// IndexOutOfBoundsException, which the catch below turns into an IOException.
					p node = nodes.get(Integer.parseInt(cells.get(0)) - 1);
					if (cells.size() > 1) {
						network.getGraph2D().getRealizer(node).setLabelText(cells.get(1));
					}
				} else if (section.equals("*arcs") || section.equals("*edges")) {
					d edge = network.getGraph2D().createEdge(nodes.get(Integer.parseInt(cells.get(0)) - 1),
							nodes.get(Integer.parseInt(cells.get(1)) - 1));
					// Only the section sets the direction: *Arcs lines give directed edges and
					// *Edges lines undirected ones.
					network.setDirected(edge, section.equals("*arcs"));
					if (cells.size() > 2) {
						Helper4Formats.weightAttribute(network).set(edge, Double.valueOf(cells.get(2)));
					}
				} else {
					throw new IOException("line outside a section: " + line);
				}
			}
		} catch (RuntimeException ex) {
			// Wraps NumberFormatException and IndexOutOfBoundsException from the parsing above,
			// keeping the cause.
			throw new IOException("malformed Pajek file: " + ex.getMessage(), ex);
		}
	}

	@Override
	public void performWrite(OutputStream out, Network network) throws IOException {
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
		List<String> labels = Helper4Formats.labels(network);
		writer.println("*Vertices " + labels.size());
		for (int i = 0; i < labels.size(); i++) {
			writer.println((i + 1) + " " + Helper4Formats.quote(labels.get(i)));
		}
		Map<p, Integer> indices = Helper4Formats.indices(network);
		// Makes two passes over all edges, directed first; each header is written even when no
		// edges follow it.
		for (boolean directed : new boolean[] { true, false }) {
			writer.println(directed ? "*Arcs" : "*Edges");
			for (d edge : network.getGraph2D().getEdges()) {
				if (network.isDirected(edge) == directed) {
					Double weight = Helper4Formats.getWeight(network, edge);
					// The weight is left out when the edge has none, so that edge reads back
					// without a weight.
					writer.println((indices.get(edge.c()) + 1) + " " + (indices.get(edge.d()) + 1)
							+ (weight == null ? "" : " " + Helper4Formats.number(weight)));
				}
			}
		}
		// Flushes rather than closes, so the caller's stream stays open.
		writer.flush();
	}
}
