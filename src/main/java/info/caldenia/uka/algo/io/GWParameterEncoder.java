package info.caldenia.uka.algo.io;

import org.graphdrawing.graphml.P.V;
import org.graphdrawing.graphml.h.d;
import org.graphdrawing.graphml.h.p;

/**
 * Turns the data of nodes and edges into the slots of a GW file.
 */
public interface GWParameterEncoder {

	void start(V graph);

	void end();

	String getNodeTypeString();

	String getEdgeTypeString();

	String[] encode(p node);

	String[] encode(d edge);
}
