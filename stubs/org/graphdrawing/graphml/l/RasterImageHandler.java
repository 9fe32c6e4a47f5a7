/*
 * Stand-in for the commercial graph-drawing library (see README): writes a view as a raster image
 * through javax.imageio.
 */
package org.graphdrawing.graphml.l;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.graphdrawing.graphml.P.V;
import org.graphdrawing.graphml.P.as;
import org.graphdrawing.graphml.P.cF;
import org.graphdrawing.graphml.P.cX;

public class RasterImageHandler extends d {
	/** the ImageIO format name, e.g. png */
	protected final String format;
	private boolean antialiasing = true;
	private boolean paintSelection = true;

	public RasterImageHandler(String format) {
		this.format = format;
	}

	public void setAntialiasingEnabled(boolean enabled) {
		antialiasing = enabled;
	}

	public void setSelectionPaintingEnabled(boolean enabled) {
		paintSelection = enabled;
	}

	/** paints the view at its size and writes the image */
	public void write(as view, OutputStream out) throws IOException {
		// JPG and BMP have no alpha channel: white where nothing is painted
		boolean opaque = format.equals("jpg") || format.equals("bmp");
		BufferedImage image = new BufferedImage(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				opaque ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		if (opaque) {
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
		}
		if (antialiasing) {
			cF.a(g);
		} else {
			cF.b(g);
		}
		if (!paintSelection) {
			g.setRenderingHint(cX.a, cX.b);
		}
		view.a(g);
		g.dispose();
		writeImage(image, out);
	}

	protected void writeImage(BufferedImage image, OutputStream out) throws IOException {
		if (!ImageIO.write(image, format, out)) {
			throw new IOException("no image writer for " + format);
		}
	}

	@Override
	public void write(V graph, OutputStream out) throws IOException {
		write(graph.getCurrentView(), out);
	}

	@Override
	public void read(V graph, InputStream in) throws IOException {
		throw new IOException("cannot read " + format + " images");
	}

	@Override
	public String getFileFormatString() {
		return format.toUpperCase() + " images";
	}

	@Override
	public String getFileNameExtension() {
		return format;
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
