package info.caldenia.io;

import info.caldenia.base.Network;

import java.io.IOException;
import java.io.InputStream;

/**
 * BibTeX file lists.
 */
public class BibtexListInputHandler extends AbstractInputHandler {

	public BibtexListInputHandler() {
		super("io.bibtexlist", "BibTeX file lists", "bibl");
	}

	@Override
	public void read(InputStream in, Network network) throws IOException {
		throw new UnsupportedOperationException("issue 5");
	}
}
