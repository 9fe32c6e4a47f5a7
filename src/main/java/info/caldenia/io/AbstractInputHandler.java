package info.caldenia.io;

import info.caldenia.base.Network;

import java.awt.Point;

import org.graphdrawing.graphml.h.p;

/**
 * A format without options that reads files: factory and handler in one, handing out itself.
 * Subclasses read; positions are laid out after loading unless they say otherwise.
 */
public abstract class AbstractInputHandler implements InputHandlerFactory<Void>, InputHandler {
	private final String id;
	private final String description;
	private final String[] extensions;

	protected AbstractInputHandler(String id, String description, String... extensions) {
		this.id = id;
		this.description = description;
		this.extensions = extensions;
	}

	/** adds a node with its id and label, the id when the label is null */
	protected static p addNode(Network network, String id, String label) {
		p node = network.getGraph2D().createNode();
		network.getNodeAttributeManager().getIDAttribute().set(node, id);
		network.getGraph2D().getRealizer(node).setLabelText(label != null ? label : id);
		return node;
	}

	@Override
	public String getFileFormatID() {
		return id;
	}

	@Override
	public String getFileFormatDescription() {
		return description;
	}

	@Override
	public String[] getFileNameExtensions() {
		return extensions.clone();
	}

	@Override
	public boolean isInputOptionsEnabled() {
		return false;
	}

	@Override
	public IOOptions<Void> getInputOptions() {
		return null;
	}

	@Override
	public InputHandler getInputHandler(Void settings) {
		return this;
	}

	@Override
	public boolean doLayoutAfterLoading() {
		return true;
	}

	@Override
	public Double getViewZoom() {
		return null;
	}

	@Override
	public Point getViewPosition() {
		return null;
	}
}
