package info.caldenia.io;

import info.caldenia.base.Network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * GW files.
 */
public class GWIOHandler extends AbstractIOHandler {

	public GWIOHandler() {
		super("io.gw", "GW files", "gw");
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
