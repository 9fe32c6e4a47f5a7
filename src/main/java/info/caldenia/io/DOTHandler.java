package info.caldenia.io;

import org.jgrapht.nio.dot.DOTEventDrivenImporter;
import org.jgrapht.nio.dot.DOTExporter;

/**
 * DOT files: a digraph when any edge is directed.
 */
public class DOTHandler extends JGraphTIOHandler {

	public DOTHandler() {
		super("io.dot", "DOT files", new String[] { "dot", "gv" }, DOTEventDrivenImporter::new,
				() -> new DOTExporter<String, String>(id -> '"' + id.replace("\"", "\\\"") + '"'),
				text -> text.matches("(?is)\\s*(strict\\s+)?digraph\\b.*"));
	}
}
