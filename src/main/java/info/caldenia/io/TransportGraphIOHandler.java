/*
 * Reads and writes a line-based format of positioned nodes and directed edges. Reading keeps a map
 * from each written id to its node, so an edge line must come after both of its node lines. A line
 * that fits neither form, or holds a bad coordinate, stops the read with an IOException. Writing
 * lists every node with its centre, then every edge by the ids of its ends, and builds the whole
 * text before a single write.
 */
package info.caldenia.io;

import info.caldenia.base.Network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.graphdrawing.graphml.P.bO;
import org.graphdrawing.graphml.h.d;
import org.graphdrawing.graphml.h.p;

/**
 * Transport graphs: lines `node id x y` (the node's centre) and `edge source target` (a directed
 * edge between node ids). Positions are kept, so nothing is laid out after loading. Written ids
 * have their whitespace replaced by '_'.
 */
public class TransportGraphIOHandler extends AbstractIOHandler {

	public TransportGraphIOHandler() {
		super("io.transport", "transport graphs", "tg");
	}

	@Override
	public boolean doLayoutAfterLoading() {
		// The coordinates in the file already place each node, so no layout runs after loading.
		return false;
	}

	@Override
	public void read(InputStream in, Network network) throws IOException {
		Map<String, p> nodes = new HashMap<String, p>();
		for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
			String[] t = line.trim().split("\\s+");
			try {
				if (line.isBlank()) {
					continue;
				} else if (t[0].equals("node") && t.length == 4) {
					p node = addNode(network, t[1], null);
					network.getGraph2D().getRealizer(node).setCenter(Double.parseDouble(t[2]), Double.parseDouble(t[3]));
					nodes.put(t[1], node);
				} else if (t[0].equals("edge") && t.length == 3 && nodes.containsKey(t[1]) && nodes.containsKey(t[2])) {
					// Every edge read here is marked directed.
					network.setDirected(network.getGraph2D().createEdge(nodes.get(t[1]), nodes.get(t[2])), true);
				} else {
					// Also reached for an edge naming an id not yet read, and for a node line
					// without exactly three fields after the keyword.
					throw new IOException("not a transport graph line: " + line);
				}
			} catch (NumberFormatException ex) {
				throw new IOException("not a position: " + line);
			}
		}
	}

	@Override
	public void performWrite(OutputStream out, Network network) throws IOException {
		// Whitespace inside an id becomes '_', so the line still splits into its fields on
		// reading; 'a b' and 'a_b' are then written as the same id.
		Function<p, String> id = node -> network.getNodeAttributeManager().getIDAttribute().get(node).toString()
				.replaceAll("\\s", "_");
		StringBuilder text = new StringBuilder();
		for (p node : network.getGraph2D().getNodes()) {
			bO realizer = network.getGraph2D().getRealizer(node);
			text.append("node ").append(id.apply(node)).append(' ').append(realizer.getCenterX()).append(' ')
					.append(realizer.getCenterY()).append('\n');
		}
		for (d edge : network.getGraph2D().getEdges()) {
			text.append("edge ").append(id.apply(edge.c())).append(' ').append(id.apply(edge.d())).append('\n');
		}
		// The text is encoded as UTF-8 and written once; the stream is not closed here.
		out.write(text.toString().getBytes(StandardCharsets.UTF_8));
	}
}
