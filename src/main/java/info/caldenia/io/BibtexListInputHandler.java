package info.caldenia.io;

import info.caldenia.base.Network;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * BibTeX file lists: one .bib path a line, read into one co-authorship network. The reader is not
 * told where the list lies, so relative paths resolve against the working directory.
 */
public class BibtexListInputHandler extends AbstractInputHandler {

	public BibtexListInputHandler() {
		super("io.bibtexlist", "BibTeX file lists", "bibl");
	}

	@Override
	public void read(InputStream in, Network network) throws IOException {
		WeightedLinks links = new WeightedLinks(network);
		for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
			if (!line.isBlank()) {
				BibtexFileInputHandler.addEntries(
						new String(Files.readAllBytes(Path.of(line.trim())), StandardCharsets.UTF_8), links);
			}
		}
	}
}
