package info.caldenia.io;

import info.caldenia.base.Network;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Texts: each word (lower case) is a node; two words that follow each other in a sentence are
 * linked by an undirected edge whose "weight" counts how often they do.
 */
public class CRAInputHandler extends AbstractInputHandler {

	public CRAInputHandler() {
		super("io.cra", "texts", "txt");
	}

	@Override
	public void read(InputStream in, Network network) throws IOException {
		WeightedLinks links = new WeightedLinks(network);
		String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
		for (String sentence : text.split("[.!?]+")) {
			String previous = null;
			for (String word : sentence.split("[^\\p{L}\\p{N}]+")) {
				if (!word.isEmpty()) {
					links.node(word);
					if (previous != null) {
						links.link(previous, word);
					}
					previous = word;
				}
			}
		}
	}
}
