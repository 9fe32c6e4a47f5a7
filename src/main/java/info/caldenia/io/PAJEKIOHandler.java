package info.caldenia.io;

import info.caldenia.base.Network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Pajek files.
 */
public class PAJEKIOHandler extends AbstractIOHandler {

	public PAJEKIOHandler() {
		super("io.pajek", "Pajek files", "net");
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
