package info.caldenia.io;

import info.caldenia.base.Network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * UCINET DL files.
 */
public class DLIOHandler extends AbstractIOHandler {

	public DLIOHandler() {
		super("io.dl", "UCINET DL files", "dl");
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
