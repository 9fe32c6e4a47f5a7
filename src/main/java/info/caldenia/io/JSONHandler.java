/*
 * Plugs JGraphT's JSON importer and exporter into the shared JGraphT handler, with the exporter
 * writing each vertex string as its own id.
 */
package info.caldenia.io;

import org.jgrapht.nio.json.JSONEventDrivenImporter;
import org.jgrapht.nio.json.JSONExporter;

/**
 * JSON files.
 */
public class JSONHandler extends JGraphTIOHandler {

	public JSONHandler() {
		super("io.json", "JSON files", new String[] { "json" }, JSONEventDrivenImporter::new,
				() -> new JSONExporter<String, String>(id -> id), text -> false);
	}
}
