package info.caldenia.io;

import info.caldenia.base.Network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * DOT files.
 */
public class DOTHandler extends AbstractIOHandler {

	public DOTHandler() {
		super("io.dot", "DOT files", "dot", "gv");
	}

	@Override
	public void read(InputStream in, Network network) throws IOException {
		throw new UnsupportedOperationException("issue 4");
	}

	@Override
	public void performWrite(OutputStream out, Network network) throws IOException {
		throw new UnsupportedOperationException("issue 4");
	}
}
