package info.caldenia.io;

import info.caldenia.attributes.AttributeInterface;
import info.caldenia.attributes.Helper4Attributes;
import info.caldenia.base.Network;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.graphdrawing.graphml.h.d;
import org.graphdrawing.graphml.h.p;

/**
 * Event lists: lines time;source;target, each a directed edge from source to target with its
 * time, a Decimal attribute when every time is a number, else Text. Nodes are named by the file.
 */
public class EventListInputHandlerFactory extends AbstractInputHandler {

	public EventListInputHandlerFactory() {
		super("io.eventlist", "event lists", "csv");
	}

	@Override
	public void read(InputStream in, Network network) throws IOException {
		List<String[]> events = new ArrayList<String[]>();
		for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
			if (!line.isBlank()) {
				String[] event = line.split(";", -1);
				if (event.length != 3) {
					throw new IOException("not time;source;target: " + line);
				}
				events.add(event);
			}
		}
		AttributeInterface<d> time = network.getEdgeAttributeManager().createAttribute("time",
				Helper4Attributes.typeOf(events.stream().map(event -> event[0])));
		Map<String, p> nodes = new HashMap<String, p>();
		for (String[] event : events) {
			p[] ends = new p[2];
			for (int i = 0; i < 2; i++) {
				ends[i] = nodes.computeIfAbsent(event[i + 1].trim(), id -> addNode(network, id, null));
			}
			d edge = network.getGraph2D().createEdge(ends[0], ends[1]);
			network.setDirected(edge, true);
			time.set(edge, event[0].trim());
		}
	}
}
