/*
 * Turns a GEDCOM file into a family graph by scanning level-0 records. An INDI record creates or
 * finds its person node and sets its NAME. A FAM record gathers parents and children. Every
 * level-0 line first links each gathered parent to each gathered child by a directed edge, then
 * starts the new record.
 */
package info.caldenia.io;

import info.caldenia.attributes.AttributeInterface;
import info.caldenia.attributes.AttributeStructure.AttributeType;
import info.caldenia.base.Network;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.graphdrawing.graphml.h.p;

/**
 * GEDCOM files: each individual (INDI) is a node with its id (the reference without @) and its
 * NAME as label and "name" attribute; each family (FAM) links its HUSB and WIFE to every CHIL by
 * a directed edge.
 */
public class GedInputHandler extends AbstractInputHandler {

	public GedInputHandler() {
		super("io.ged", "GEDCOM files", "ged");
	}

	@Override
	public void read(InputStream in, Network network) throws IOException {
		AttributeInterface<p> name = network.getNodeAttributeManager().createAttribute("name", AttributeType.Text);
		Map<String, p> people = new HashMap<String, p>();
		// Every reference goes through this map, so a person named in a family before its INDI
		// record is the same node that record later fills.
		Function<String, p> person = ref -> people.computeIfAbsent(ref.replace("@", ""), id -> addNode(network, id,
				null));
		String record = "";
		p individual = null;
		List<p> parents = new ArrayList<p>();
		List<p> children = new ArrayList<p>();
		// the closing record ends the last family
		for (String line : (new String(in.readAllBytes(), StandardCharsets.UTF_8) + "\n0 TRLR").split("\\R")) {
			if (line.isBlank()) {
				continue;
			}
			String[] t = line.trim().split("\\s+", 3);
			if (t.length < 2 || !t[0].matches("\\d+")) {
				throw new IOException("not a GEDCOM line: " + line);
			}
			if (t[0].equals("0")) {
				for (p parent : parents) {
					for (p child : children) {
						network.setDirected(network.getGraph2D().createEdge(parent, child), true);
					}
				}
				parents.clear();
				children.clear();
				// For "0 @I1@ INDI" the record is INDI and the node id is I1; for "0 HEAD" the
				// record is HEAD.
				record = t[1].startsWith("@") && t.length > 2 ? t[2] : t[1];
				individual = record.equals("INDI") ? person.apply(t[1]) : null;
			} else if (t[0].equals("1") && t.length > 2) {
				if (individual != null && t[1].equals("NAME")) {
					// "John /Smith/" becomes "John Smith": the slashes turn into spaces, and the
					// spaces are then trimmed and collapsed.
					String text = t[2].replace('/', ' ').trim().replaceAll("\\s+", " ");
					name.set(individual, text);
					network.getGraph2D().getRealizer(individual).setLabelText(text);
				} else if (record.equals("FAM") && (t[1].equals("HUSB") || t[1].equals("WIFE"))) {
					parents.add(person.apply(t[2]));
				} else if (record.equals("FAM") && t[1].equals("CHIL")) {
					children.add(person.apply(t[2]));
				}
			}
		}
	}
}
