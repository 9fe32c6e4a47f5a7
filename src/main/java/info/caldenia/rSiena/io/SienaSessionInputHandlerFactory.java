package info.caldenia.rSiena.io;

import info.caldenia.base.Network;
import info.caldenia.io.AbstractInputHandler;

import java.io.IOException;
import java.io.InputStream;

/**
 * Siena session files.
 */
public class SienaSessionInputHandlerFactory extends AbstractInputHandler {

	public SienaSessionInputHandlerFactory() {
		super("io.sienasession", "Siena session files", "csv");
	}

	@Override
	public void read(InputStream in, Network network) throws IOException {
		throw new UnsupportedOperationException("issue 5");
	}
}
