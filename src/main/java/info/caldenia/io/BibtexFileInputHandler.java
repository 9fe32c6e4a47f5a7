package info.caldenia.io;

import info.caldenia.base.Network;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * BibTeX files as a co-authorship network: every author (as written, braces dropped) is a node;
 * two authors of an entry are linked by an undirected edge whose "weight" counts their joint
 * entries.
 */
public class BibtexFileInputHandler extends AbstractInputHandler {
	private static final Pattern AUTHOR = Pattern.compile("(?i)\\bauthor\\s*=\\s*([{\"])");

	public BibtexFileInputHandler() {
		super("io.bibtex", "BibTeX files", "bib");
	}

	@Override
	public void read(InputStream in, Network network) throws IOException {
		addEntries(new String(in.readAllBytes(), StandardCharsets.UTF_8), new WeightedLinks(network));
	}

	/** adds the authors of every entry of the text */
	static void addEntries(String text, WeightedLinks links) throws IOException {
		Matcher m = AUTHOR.matcher(text);
		while (m.find()) {
			// a braced value ends at its closing brace, a quoted one at the next quote outside braces
			boolean braced = m.group(1).equals("{");
			int depth = braced ? 1 : 0;
			int i = m.end();
			for (; i < text.length(); i++) {
				char c = text.charAt(i);
				depth += c == '{' ? 1 : c == '}' ? -1 : 0;
				if (braced ? depth == 0 : c == '"' && depth == 0) {
					break;
				}
			}
			if (i == text.length()) {
				throw new IOException("unterminated author field at " + m.start());
			}
			String value = text.substring(m.end(), i).replaceAll("[{}]", "").trim();
			if (value.isEmpty()) {
				continue;
			}
			String[] authors = value.split("(?i)\\s+and\\s+");
			for (int a = 0; a < authors.length; a++) {
				authors[a] = authors[a].trim().replaceAll("\\s+", " ");
				links.node(authors[a]);
				for (int b = 0; b < a; b++) {
					links.link(authors[b], authors[a]);
				}
			}
		}
	}
}
