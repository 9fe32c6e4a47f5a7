package info.caldenia.io;

import info.caldenia.base.Network;

import java.io.IOException;
import java.io.InputStream;

/**
 * BibTeX files.
 */
public class BibtexFileInputHandler extends AbstractInputHandler {

	public BibtexFileInputHandler() {
		super("io.bibtex", "BibTeX files", "bib");
	}

	@Override
	public void read(InputStream in, Network network) throws IOException {
		throw new UnsupportedOperationException("issue 5");
	}
}
