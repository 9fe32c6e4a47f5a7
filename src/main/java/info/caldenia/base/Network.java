package info.caldenia.base;

import info.caldenia.attributes.AttributeManager;
import info.caldenia.collections.NetworkSet;

import java.awt.Color;

import org.graphdrawing.graphml.P.V;
import org.graphdrawing.graphml.h.d;
import org.graphdrawing.graphml.h.p;

/**
 * A graph with the attributes of its nodes and edges; also the set of just itself.
 */
public interface Network extends NetworkSet {

	V getGraph2D();

	AttributeManager<p> getNodeAttributeManager();

	AttributeManager<d> getEdgeAttributeManager();

	boolean isDirected(d edge);

	void setDirected(d edge, boolean directed);

	/** the confirmation of the edge, 0 when unset */
	int getConfirmation(d edge);

	void setConfirmation(d edge, int confirmation);

	/** the background colour, null for none */
	Color getBackgroundColor();

	void setBackgroundColor(Color color);

	int numberOfNodes();

	int numberOfEdges();

	void fireNetworkModificationPreEvent(String name);

	/** tells the listeners that the network changed once the outermost event ends */
	void fireNetworkModificationPostEvent(String name);

	/** the listener runs after each modification */
	void addModificationListener(Runnable listener);
}
