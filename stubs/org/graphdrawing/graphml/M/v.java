/*
 * Stand-in for the commercial graph-drawing library (see README): an editor of an option handler.
 */
package org.graphdrawing.graphml.M;

import javax.swing.JComponent;

public interface v {
	JComponent getComponent();

	/** writes the field values into the items */
	void commitValue();

	/** reads the item values into the fields */
	void adoptItemValue();
}
