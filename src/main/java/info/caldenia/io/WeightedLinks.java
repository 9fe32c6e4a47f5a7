package info.caldenia.io;

import info.caldenia.attributes.AttributeInterface;
import info.caldenia.attributes.AttributeStructure.AttributeType;
import info.caldenia.base.Network;

import java.util.HashMap;
import java.util.Map;

import org.graphdrawing.graphml.h.d;
import org.graphdrawing.graphml.h.p;

/**
 * Builds a network of named nodes joined by undirected edges whose "weight" counts how often each
 * pair was linked.
 */
class WeightedLinks {
	private final Network network;
	private final AttributeInterface<d> weight;
	private final Map<String, p> nodes = new HashMap<String, p>();
	private final Map<String, d> edges = new HashMap<String, d>();

	WeightedLinks(Network network) {
		this.network = network;
		weight = network.getEdgeAttributeManager().createAttribute("weight", AttributeType.Decimal);
	}

	/** the node of that name, added when new */
	p node(String name) {
		return nodes.computeIfAbsent(name, id -> AbstractInputHandler.addNode(network, id, null));
	}

	/** adds one to the weight of the edge between a and b, created when new; a node is not linked to itself */
	void link(String a, String b) {
		if (!a.equals(b)) {
			d edge = edges.computeIfAbsent(a.compareTo(b) < 0 ? a + "\n" + b : b + "\n" + a, key -> network
					.getGraph2D().createEdge(node(a), node(b)));
			Object count = weight.get(edge);
			weight.set(edge, count == null ? 1 : (Double) count + 1);
		}
	}
}
