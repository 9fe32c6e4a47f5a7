package info.caldenia.io;

import java.util.regex.Pattern;

import org.jgrapht.nio.dot.DOTEventDrivenImporter;
import org.jgrapht.nio.dot.DOTExporter;

/**
 * DOT files: a digraph when any edge is directed.
 */
public class DOTHandler extends JGraphTIOHandler {

	public DOTHandler() {
		super("io.dot", "DOT files", new String[] { "dot", "gv" }, DOTEventDrivenImporter::new,
				() -> new DOTExporter<String, String>(id -> '"' + id.replace("\\", "\\\\").replace("\"", "\\\"") + '"'),
				text -> text.matches("(?is)(\\s*(//[^\\n]*|/\\*.*?\\*/))*\\s*(strict\\s+)?digraph\\b.*"));
	}

	/** a backslash that jgrapht does not read as an escape (\n, \l) is kept */
	@Override
	protected String readable(String text) {
		return Pattern.compile("\\\\[\"\\\\]?").matcher(text).replaceAll(m -> m.group().length() == 1 ? "\\\\\\\\" : "$0");
	}

	/** DOT reads a backslash as an escape */
	@Override
	protected String escape(String value) {
		return value.replace("\\", "\\\\");
	}
}
