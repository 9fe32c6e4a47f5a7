package info.caldenia.io;

import info.caldenia.base.Network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * transport graphs.
 */
public class TransportGraphIOHandler extends AbstractIOHandler {

	public TransportGraphIOHandler() {
		super("io.transport", "transport graphs", "tg");
	}

	@Override
	public void read(InputStream in, Network network) throws IOException {
		throw new UnsupportedOperationException("issue 5");
	}

	@Override
	public void performWrite(OutputStream out, Network network) throws IOException {
		throw new UnsupportedOperationException("issue 5");
	}
}
