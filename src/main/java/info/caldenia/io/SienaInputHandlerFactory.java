package info.caldenia.io;

import info.caldenia.base.Network;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.graphdrawing.graphml.h.p;

/**
 * Siena data files: a square whitespace-separated adjacency matrix of integer codes. 1 is a
 * directed tie from the row's actor to the column's, other codes (0, missing, structural) none;
 * the diagonal is ignored. Actors are numbered from 1.
 */
public class SienaInputHandlerFactory extends AbstractInputHandler {

	public SienaInputHandlerFactory() {
		super("io.siena", "Siena data files", "dat");
	}

	@Override
	public void read(InputStream in, Network network) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
			if (!line.isBlank()) {
				rows.add(line.trim().split("\\s+"));
			}
		}
		int n = rows.size();
		p[] nodes = new p[n];
		for (int i = 0; i < n; i++) {
			nodes[i] = addNode(network, String.valueOf(i + 1), null);
		}
		for (int i = 0; i < n; i++) {
			String[] row = rows.get(i);
			if (row.length != n) {
				throw new IOException("row " + (i + 1) + " has " + row.length + " values, expected " + n);
			}
			for (int j = 0; j < n; j++) {
				try {
					if (Integer.parseInt(row[j]) == 1 && i != j) {
						network.setDirected(network.getGraph2D().createEdge(nodes[i], nodes[j]), true);
					}
				} catch (NumberFormatException ex) {
					throw new IOException("not a code: " + row[j]);
				}
			}
		}
	}
}
