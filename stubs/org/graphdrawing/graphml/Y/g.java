/*
 * Stand-in for the commercial graph-drawing library (see README): writes a view as SVG, gzipped
 * when made for SVGZ.
 */
package org.graphdrawing.graphml.Y;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.graphdrawing.graphml.P.V;
import org.graphdrawing.graphml.P.as;
import org.graphdrawing.graphml.l.d;

public class g extends d {
	private final boolean gzip;
	private c renderer = new c();

	public g(boolean gzip) {
		this.gzip = gzip;
	}

	/** sets the DOM renderer */
	public void a(c renderer) {
		this.renderer = renderer;
	}

	public void write(as view, OutputStream out) throws IOException {
		GZIPOutputStream zipped = gzip ? new GZIPOutputStream(out) : null;
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(renderer.createDocument(view)),
					new StreamResult(gzip ? zipped : out));
		} catch (ParserConfigurationException | TransformerException ex) {
			throw new IOException(ex);
		}
		if (gzip) {
			zipped.finish();
		}
	}

	@Override
	public void write(V graph, OutputStream out) throws IOException {
		write(graph.getCurrentView(), out);
	}

	@Override
	public void read(V graph, InputStream in) throws IOException {
		throw new IOException("cannot read SVG");
	}

	@Override
	public String getFileFormatString() {
		return gzip ? "SVGZ images" : "SVG images";
	}

	@Override
	public String getFileNameExtension() {
		return gzip ? "svgz" : "svg";
	}

	@Override
	public boolean canRead() {
		return false;
	}

	@Override
	public boolean canWrite() {
		return true;
	}
}
