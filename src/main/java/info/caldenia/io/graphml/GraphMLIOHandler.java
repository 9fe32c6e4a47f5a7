package info.caldenia.io.graphml;

import info.caldenia.base.Network;
import info.caldenia.io.AbstractIOHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * GraphML files.
 */
public class GraphMLIOHandler extends AbstractIOHandler {

	public GraphMLIOHandler() {
		super("io.graphml", "GraphML files", "graphml");
	}

	@Override
	public void read(InputStream in, Network network) throws IOException {
		throw new UnsupportedOperationException("issue 2");
	}

	@Override
	public void performWrite(OutputStream out, Network network) throws IOException {
		throw new UnsupportedOperationException("issue 2");
	}
}
