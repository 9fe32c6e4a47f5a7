package info.caldenia.io;

import info.caldenia.base.Network;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a labelled square matrix into an edge attribute.
 */
public class EdgeAttributeMatrixIOHandler {

	public IOOptions<?> getInputOptions() {
		throw new UnsupportedOperationException("issue 6");
	}

	public void setCreateMissingEdges(boolean create) {
		throw new UnsupportedOperationException("issue 6");
	}

	public void setAttributeName(String name) {
		throw new UnsupportedOperationException("issue 6");
	}

	public void read(InputStream in, Network network) throws IOException {
		throw new UnsupportedOperationException("issue 6");
	}
}
