package info.caldenia.uka.algo.io;

import org.graphdrawing.graphml.P.V;
import org.graphdrawing.graphml.h.d;
import org.graphdrawing.graphml.h.p;

/**
 * Reads the slots of a GW file into the data of nodes and edges.
 */
public interface GWParameterParser {

	void setNodeTypeString(String typeString);

	void setEdgeTypeString(String typeString);

	void start(V graph);

	void end();

	void parse(p node, String[] data);

	void parse(d edge, String[] data);
}
