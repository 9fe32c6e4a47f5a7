package info.caldenia.io.graphml;

/**
 * Zipped GraphML files.
 */
public class ZipGraphMLIOHandler extends GraphMLIOHandler {
}
