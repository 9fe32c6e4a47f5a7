/*
 * Writes the current graph view to a vector format chosen at construction, one of EMF, SVG, SWF,
 * EPS or PDF, using the FreeHEP graphics classes. The format decides the description string, the
 * file extension and the graphics class. Any other format gets an empty description, an empty
 * extension and EMF output. A write builds a VectorGraphics for the stream, sets the antialiasing,
 * selection and context rendering hints, and paints the view between startExport and endExport;
 * reading is not supported.
 */
package info.caldenia.io;

import java.awt.Graphics2D;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.freehep.graphics2d.VectorGraphics;
import org.freehep.graphicsio.emf.EMFGraphics2D;
import org.freehep.graphicsio.pdf.PDFGraphics2D;
import org.freehep.graphicsio.ps.EPSGraphics2D;
import org.freehep.graphicsio.svg.SVGGraphics2D;
import org.freehep.graphicsio.swf.SWFGraphics2D;
import org.graphdrawing.graphml.P.V;
import org.graphdrawing.graphml.P.aL;
import org.graphdrawing.graphml.P.as;
import org.graphdrawing.graphml.P.cF;
import org.graphdrawing.graphml.P.cX;
import org.graphdrawing.graphml.l.d;

public class VectorgraphicsOutputHandler extends d {

	
	private final ImageOutputHandlerFactory.FileFormat fileFormat;
	private boolean antialiasing;
	/**
	 * On by default; when it is turned off, a rendering hint is set on the graphics before
	 * painting.
	 */
	private boolean paintSelection = true;
	private final boolean showExportView = false;

	public VectorgraphicsOutputHandler(ImageOutputHandlerFactory.FileFormat format) {
		this.fileFormat = format;
		this.antialiasing = true;
	}

	public boolean isAntialiasingEnabled() {
		return this.antialiasing;
	}

	public void setAntialiasingEnabled(boolean antialiasing) {
		this.antialiasing = antialiasing;
	}

	public void setSelectionPaintingEnabled(boolean enable) {
		this.paintSelection = enable;
	}

	@Override
	public String getFileFormatString() {
		switch (fileFormat) {
		case EMF:
			return "EMF Images";
		case SVG:
			return "SVG Images";
		case SWF:
			return "SWF Images";
		case EPS:
			return "EPS Documents";
		case PDF:
			return "PDF Documents";
		default:
			return "";
		}
	}

	@Override
	public String getFileNameExtension() {
		// Takes the first entry, which is the empty string for an unlisted format.
		return getFileNameExtensions()[0];
	}

	public String[] getFileNameExtensions() {
		switch (fileFormat) {
		case EMF:
			return new String[] { "emf" };
		case SVG:
			return new String[] { "svg" };
		case SWF:
			return new String[] { "swf" };
		case EPS:
			return new String[] { "eps" };
		case PDF:
			return new String[] { "pdf" };
		default:
			return new String[] { "" };
		}
	}

	/**
	 * Reading always throws, and canRead reports false to match.
	 */
	public void read(V v, InputStream in) {
		throw new UnsupportedOperationException("Operation not supported.");
	}

	public void write(V v, OutputStream out) {
		// Casts the current view to as; a view of another type throws ClassCastException.
		write((as) v.getCurrentView(), out);
	}

	// write the view to stream
	public void write(as view, OutputStream out) {
		exportView(out, view);
	}

	/**
	 * The context takes the graphics transform as it is when the context is built, so it has to be
	 * built after the graphics object exists and before painting.
	 */
	private aL createGraphicsContext(as view, Graphics2D g) {
		aL ctx = new aL();
		ctx.b(true);
		ctx.a(view);
		ctx.a(g.getTransform());
		return ctx;
	}

	// export the current view
	private void exportView(OutputStream out, as view) {
		// Hints must be set before startExport, and painting happens between startExport and
		// endExport, where endExport finishes the document.
		VectorGraphics g = getVectorGraphics(out, view);
		if (antialiasing) {
			cF.a(g);
		} else {
			cF.b(g);
		}

		if (!paintSelection) {
			g.setRenderingHint(cX.a, cX.b);
		}
		g.setRenderingHint(cX.z, this.createGraphicsContext(view, g));

		g.startExport();
		view.a(g);

		g.endExport();
	}

	public boolean canRead() {
		return false;
	}

	public boolean canWrite() {
		return true;
	}

	private VectorGraphics getVectorGraphics(OutputStream out, as view) {
		switch (fileFormat) {
		case SWF:
			return new SWFGraphics2D(out, view.getSize());
		case EPS:
			// EPS uses an A5 page without fitting to the page, while the other formats take only
			// the view size.
			EPSGraphics2D psG2D = new EPSGraphics2D(out, view.getSize());
			Properties psProperties = new Properties();
			psProperties.setProperty("PageSize", "A5");
			psProperties.setProperty(EPSGraphics2D.FIT_TO_PAGE, "false");
			psG2D.setProperties(psProperties);
			return psG2D;
		case EMF:
			return new EMFGraphics2D(out, view.getSize());
		case PDF:
			return new PDFGraphics2D(out, view.getSize());
		case SVG:
			return new SVGGraphics2D(out, view.getSize());
		default:
			// Unlisted formats such as SVGZ produce EMF output.
			return new EMFGraphics2D(out, view.getSize());
		}
	}
}
