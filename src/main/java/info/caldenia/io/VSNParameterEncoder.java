/*
 * Turns the nodes and edges of a Network into the string fields of VSN records, for a GW writer
 * that calls encode once per element. The constructor picks the attributes once. It uses the
 * configured vsnLabel and vsnValue attributes where the node or edge manager has them, and
 * otherwise the "id" attribute for labels and a map from UniformWeightMapFactory for values. Node
 * records have three fields and edge records five, and the second edge field packs direction and
 * confirmation level into one code.
 */
package info.caldenia.io;

import info.caldenia.attributes.AttributeInterface;
import info.caldenia.attributes.AttributeManager;
import info.caldenia.base.Network;
import info.caldenia.uka.algo.io.GWParameterEncoder;
import info.caldenia.util.ConfigurationManager;
import info.caldenia.util.UniformWeightMapFactory;

import org.graphdrawing.graphml.P.V;
import org.graphdrawing.graphml.h.d;
import org.graphdrawing.graphml.h.p;

public class VSNParameterEncoder implements GWParameterEncoder {
	private final Network net;
	private final AttributeInterface<p> nodeLabel;
	private final AttributeInterface<p> nodeValue;
	private final AttributeInterface<d> edgeLabel;
	private final AttributeInterface<d> edgeValue;

	public VSNParameterEncoder(Network net) {
		this.net = net;
		AttributeManager nam = this.net.getNodeAttributeManager();

		// The configuration key is read twice, once for the test and once for the fetch, and both
		// reads must give the same name.
		if (nam.isAttribute(ConfigurationManager.getString("attributes.vsnLabel"))) {
			nodeLabel = nam.getAttribute(ConfigurationManager
					.getString("attributes.vsnLabel"));
		} else {

			nodeLabel = nam.getAttribute("id");
		}
		if (nam.isAttribute(ConfigurationManager.getString("attributes.vsnValue"))) {
			nodeValue = nam.getAttribute(ConfigurationManager
					.getString("attributes.vsnValue"));
		} else {
			// With no configured value attribute, values come from the factory map, so the value
			// field is still filled.
			nodeValue = UniformWeightMapFactory.getUniformNodeMap(nam);
		}

		AttributeManager eam = this.net.getEdgeAttributeManager();
		if (eam.isAttribute(ConfigurationManager.getString("attributes.vsnLabel"))) {
			edgeLabel = eam.getAttribute(ConfigurationManager
					.getString("attributes.vsnLabel"));
		} else {

			edgeLabel = eam.getAttribute("id");
		}
		if (eam.isAttribute(ConfigurationManager.getString("attributes.vsnValue"))) {
			edgeValue = eam.getAttribute(ConfigurationManager
					.getString("attributes.vsnValue"));
		} else {
			edgeValue = UniformWeightMapFactory.getUniformEdgeMap(eam);
		}

	}

	/**
	 * There is no per-graph work to do, because all setup happens in the constructor.
	 */
	public void start(V graph) {
		// nop
	}

	public void end() {
		// nop
	}

	public String getNodeTypeString() {
		return "unknown";
	}

	public String getEdgeTypeString() {
		return "unknown";
	}

	public String[] encode(p node) {
		String[] result = new String[3];
		result[0] = nodeLabel.getString(node, "");
		result[1] = nodeValue.getString(node, "");
		// The fields are label, value and the constant "1".
		result[2] = "1";
		return result;
	}

	public String[] encode(d edge) {
		String[] result = new String[5];
		result[0] = edgeLabel.getString(edge, "");

		boolean directed = net.isDirected(edge);
		
		int gepris = net.getConfirmation(edge);
		/* edge value */
		result[2] = edgeValue.getString(edge, "");

		// The default code is 4. It stays for undirected edges and for directed edges whose
		// confirmation is not 1, 2 or 3. A directed edge with confirmation 2 gets "2", while a
		// directed edge with confirmation 0 keeps "4".
		result[1] = "4";
		/* GePRIS */
		if (!directed) {
			result[1] = "4";
		} else {
			if (gepris == 1) {
				result[1] = "1";
			}
			if (gepris == 2) {
				result[1] = "2";
			}
			if (gepris == 3) {
				result[1] = "3";
			}
		}
		// The fourth field is always "3".
		result[3] = "3";

		/* color */
		result[4] = ""
				+ VSNIOHandler.getNearestColorIndex(net.getGraph2D()
						.getRealizer(edge).getLineColor());

		// The fifth field holds the index that VSNIOHandler.getNearestColorIndex picks for the
		// edge's line color in the network's Graph2D.
		return result;
	}

}
