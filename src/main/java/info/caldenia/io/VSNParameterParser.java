/*
 * Reads VSN node and edge records back into a Network, using the same field layout the encoder
 * writes. The constructor creates a Text label attribute and a Decimal value attribute under the
 * configured vsnLabel and vsnValue names, in both the node and the edge manager. The parse methods
 * fill those attributes for each element. Edge parsing also sets direction, confirmation level and
 * line color from the type and color fields.
 */
package info.caldenia.io;

import info.caldenia.attributes.AttributeInterface;
import info.caldenia.attributes.AttributeManager;
import info.caldenia.attributes.AttributeStructure;
import info.caldenia.attributes.Helper4Attributes;
import info.caldenia.base.Network;
import info.caldenia.uka.algo.io.GWParameterParser;
import info.caldenia.util.ConfigurationManager;

import java.awt.Color;

import org.graphdrawing.graphml.P.V;
import org.graphdrawing.graphml.h.d;
import org.graphdrawing.graphml.h.p;

public class VSNParameterParser implements GWParameterParser {

	private final Network net;
	private final AttributeInterface<p> nodeLabel;
	private final AttributeInterface<p> nodeValue;
	private final AttributeInterface<d> edgeLabel;
	private final AttributeInterface<d> edgeValue;

	public VSNParameterParser(Network net) {
		this.net = net;
		AttributeManager nam = this.net.getNodeAttributeManager();
		nodeLabel = nam.createAttribute(ConfigurationManager
				.getString("attributes.vsnLabel"), AttributeStructure.AttributeType.Text);
		nodeValue = nam.createAttribute(
				ConfigurationManager.getString("attributes.vsnValue"), AttributeStructure.AttributeType.Decimal);

		AttributeManager eam = this.net.getEdgeAttributeManager();
		edgeLabel = eam.createAttribute(ConfigurationManager
				.getString("attributes.vsnLabel"), AttributeStructure.AttributeType.Text);
		edgeValue = eam.createAttribute(
				ConfigurationManager.getString("attributes.vsnValue"), AttributeStructure.AttributeType.Decimal);

	
	}

	/**
	 * Type strings and graph start and end are ignored, because the parser keeps no per-graph
	 * state.
	 */
	public void setNodeTypeString(String typeString) {
		// nop

	}

	public void setEdgeTypeString(String typeString) {
		// nop

	}

	public void start(V graph) {
		// nop

	}

	public void end() {
		// nop

	}

	public void parse(p node, String[] data) {
		// A NullPointerException anywhere in this block ends parsing of the node with no error,
		// and any later field stays unset.
		try {
		nodeLabel.set(node, data[0]);
		// The second field is turned into a double by Helper4Attributes.convertToDouble to suit
		// the Decimal attribute.
		nodeValue.set(node, Helper4Attributes.convertToDouble(data[1]));
		} catch (NullPointerException e) {
			
		}

	}

	public void parse(d edge, String[] data) {
		try {

		edgeLabel.set(edge, data[0]);

		// The type starts at 0, so a type field that won't parse leaves direction and confirmation
		// unchanged and also skips the transparency step below.
		int edgeType = 0;
		try {
			// edge types 0 and 4 are undirected
			edgeType = Integer.parseInt(data[1]);
			// Types 0 and 4 are undirected and every other number is directed. Types 1 to 3 give
			// that confirmation level, and all others give 3, so type 4 becomes undirected with
			// confirmation 3.
			if (edgeType == 0
					|| edgeType == 4)
				net.setDirected(edge, false);
			else
				net.setDirected(edge, true);

			switch (edgeType) {
			case 1:
				net.setConfirmation(edge, 1);
				break;
			case 2:
				net.setConfirmation(edge, 2);
				break;
			case 3:
				net.setConfirmation(edge, 3);
				break;
			case 4:
				net.setConfirmation(edge, 3);
				break;
			default:
				net.setConfirmation(edge, 3);
				break;
			}

		} catch (NumberFormatException e) { // bad format for direction/VP
			
		}

		// The value is at index 2; nothing here reads index 3.
		edgeValue.set(edge, Helper4Attributes.convertToDouble(data[2]));

		// Field 4 holds a color index that VSNIOHandler.parseCaldeniaColor turns into a Color.
		Color col = VSNIOHandler.parseCaldeniaColor(Integer.parseInt(data[4]));

		// edge types 1 and 2 get a half-transparent line color
		
		if (edgeType == 1 || edgeType == 2) {
			// For example, type 2 with opaque red becomes red with alpha 128 out of 255.
			col = new Color(col.getRed(), col.getGreen(), col.getBlue(), 128);
		}

		// The color is applied to the edge's realizer in the network's Graph2D.
		net.getGraph2D().getRealizer(edge).setLineColor(col);

		} catch (NullPointerException e) {
			
		}
	}

}
