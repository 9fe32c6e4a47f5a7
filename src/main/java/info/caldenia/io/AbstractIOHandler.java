package info.caldenia.io;

import info.caldenia.base.Network;

import java.awt.Point;

/**
 * A format without options that reads and writes files: factories and handlers in one, handing
 * out itself. Subclasses read and write.
 */
public abstract class AbstractIOHandler extends AbstractInputHandler implements OutputHandlerFactory<Void>,
		OutputHandler {

	protected AbstractIOHandler(String id, String description, String... extensions) {
		super(id, description, extensions);
	}

	@Override
	public boolean isOutputOptionsEnabled() {
		return false;
	}

	@Override
	public IOOptions<Void> getOutputOptions() {
		return null;
	}

	@Override
	public OutputHandler getOutputHandler(Void settings) {
		return this;
	}

	@Override
	public boolean canWrite() {
		return true;
	}

	@Override
	public void initializeForWriteOnEDT(Network network) {
	}

	@Override
	public void prepareWriteOnEDT(Network network) {
	}

	@Override
	public void cleanupWriteOnEDT(Network network) {
	}

	/** formats that store the view override this */
	@Override
	public void setZoomAndPosition(double zoomValue, Point scrollPos) {
	}
}
