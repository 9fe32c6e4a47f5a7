package info.caldenia.io;

import info.caldenia.base.Network;

import java.awt.Point;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a network to one file: initialize and prepare on the event thread, performWrite in the
 * background, cleanup on the event thread.
 */
public interface OutputHandler {

	boolean canWrite();

	void initializeForWriteOnEDT(Network network);

	void prepareWriteOnEDT(Network network);

	void performWrite(OutputStream stream, Network network) throws IOException;

	void cleanupWriteOnEDT(Network network);

	/** the zoom and position of the view, for formats that store them */
	void setZoomAndPosition(double zoomValue, Point scrollPos);
}
