package info.caldenia.io;

import info.caldenia.base.Network;

import java.awt.Point;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one file into a network.
 */
public interface InputHandler {

	void read(InputStream in, Network network) throws IOException;

	/** true when the file holds no positions, so the network is laid out after loading */
	boolean doLayoutAfterLoading();

	/** the zoom the file stored, or null */
	Double getViewZoom();

	/** the view position the file stored, or null */
	Point getViewPosition();
}
