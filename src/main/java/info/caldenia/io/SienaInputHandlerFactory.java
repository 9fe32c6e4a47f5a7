package info.caldenia.io;

import info.caldenia.base.Network;

import java.io.IOException;
import java.io.InputStream;

/**
 * Siena data files.
 */
public class SienaInputHandlerFactory extends AbstractInputHandler {

	public SienaInputHandlerFactory() {
		super("io.siena", "Siena data files", "dat");
	}

	@Override
	public void read(InputStream in, Network network) throws IOException {
		throw new UnsupportedOperationException("issue 5");
	}
}
