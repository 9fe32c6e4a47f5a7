package info.caldenia.io;

import info.caldenia.base.Network;

import java.io.IOException;
import java.io.InputStream;

/**
 * texts.
 */
public class CRAInputHandler extends AbstractInputHandler {

	public CRAInputHandler() {
		super("io.cra", "texts", "txt");
	}

	@Override
	public void read(InputStream in, Network network) throws IOException {
		throw new UnsupportedOperationException("issue 5");
	}
}
