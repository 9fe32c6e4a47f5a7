/*
 * Stand-in for the commercial graph-drawing library (see README): the label of a node.
 */
package org.graphdrawing.graphml.P;

public class bK {
	private String text = "";

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}
}
