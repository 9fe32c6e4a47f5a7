package info.caldenia.io;

import info.caldenia.base.Network;

import java.io.IOException;
import java.io.InputStream;

/**
 * GEDCOM files.
 */
public class GedInputHandler extends AbstractInputHandler {

	public GedInputHandler() {
		super("io.ged", "GEDCOM files", "ged");
	}

	@Override
	public void read(InputStream in, Network network) throws IOException {
		throw new UnsupportedOperationException("issue 5");
	}
}
