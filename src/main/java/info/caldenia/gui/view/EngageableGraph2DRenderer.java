package info.caldenia.gui.view;

import java.awt.Graphics2D;

import org.graphdrawing.graphml.P.GraphRenderer;
import org.graphdrawing.graphml.P.V;

/**
 * A renderer that paints the graph only while it is engaged, so a network can be built up without
 * being painted half done.
 */
public class EngageableGraph2DRenderer extends GraphRenderer {
	private volatile boolean engaged = true;

	public boolean isEngaged() {
		return engaged;
	}

	public void setEngaged(boolean engaged) {
		this.engaged = engaged;
	}

	@Override
	public void paint(Graphics2D g, V graph) {
		if (engaged) {
			super.paint(g, graph);
		}
	}
}
