/*
 * Plugs jgrapht's GML importer and exporter into JGraphTIOHandler, reading edges as directed when
 * the text contains "directed 1".
 */
package info.caldenia.io;

import java.util.regex.Pattern;

import org.jgrapht.nio.IntegerIdProvider;
import org.jgrapht.nio.gml.GmlEventDrivenImporter;
import org.jgrapht.nio.gml.GmlExporter;

/**
 * GML files: nodes are numbered from 1.
 */
public class GMLIOHandler extends JGraphTIOHandler {
	/**
	 * The closing word boundary keeps "directed 10" from matching.
	 */
	private static final Pattern DIRECTED = Pattern.compile("\\bdirected\\s+1\\b");

	public GMLIOHandler() {
		super("io.gml", "GML files", new String[] { "gml" }, GmlEventDrivenImporter::new, GMLIOHandler::exporter,
				text -> DIRECTED.matcher(text).find());
	}

	private static GmlExporter<String, String> exporter() {
		// The exporter writes its own numbers 1, 2, ... as vertex ids. The parameters let it write
		// the attribute maps JGraphTIOHandler provides, with strings escaped the Java way.
		GmlExporter<String, String> exporter = new GmlExporter<String, String>(new IntegerIdProvider<String>(1));
		exporter.setParameter(GmlExporter.Parameter.EXPORT_CUSTOM_VERTEX_ATTRIBUTES, true);
		exporter.setParameter(GmlExporter.Parameter.EXPORT_CUSTOM_EDGE_ATTRIBUTES, true);
		exporter.setParameter(GmlExporter.Parameter.ESCAPE_STRINGS_AS_JAVA, true);
		return exporter;
	}
}
