package info.caldenia.io.graphml;

import info.caldenia.base.Network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Zipped GraphML files: GraphML through gzip.
 */
public class ZipGraphMLIOHandler extends GraphMLIOHandler {

	public ZipGraphMLIOHandler() {
		super("io.graphmlz", "zipped GraphML files", "graphmlz");
	}

	@Override
	public void read(InputStream in, Network network) throws IOException {
		super.read(new GZIPInputStream(in), network);
	}

	/** finishes the gzip stream; the caller closes the outer one */
	@Override
	public void performWrite(OutputStream out, Network network) throws IOException {
		GZIPOutputStream zipped = new GZIPOutputStream(out);
		super.performWrite(zipped, network);
		zipped.finish();
	}
}
