/*
 * Serves one image format. The enum value fixes the id, description and extension. Each call to
 * getOutputHandler wraps a new writer for that format in a Facade that ImageOutputHandler drives.
 * The options object is created on the first request and shared by all later handlers of this
 * factory.
 */
package info.caldenia.io;

import java.io.IOException;
import java.io.OutputStream;
import java.util.function.Consumer;

import org.graphdrawing.graphml.P.as;
import org.graphdrawing.graphml.Y.g;
import org.graphdrawing.graphml.l.RasterImageHandler;
import org.graphdrawing.graphml.l.h;

/**
 * Exports pictures of a network in one image format.
 */
public class ImageOutputHandlerFactory implements OutputHandlerFactory<ImageIOSettings> {

	public enum FileFormat {
		PNG, GIF, JPG, BMP, PDF, EMF, EPS, SWF, SVG, SVGZ
	}

	private final FileFormat fileFormat;
	private ImageIOOptions options;

	public ImageOutputHandlerFactory(FileFormat fileFormat) {
		this.fileFormat = fileFormat;
	}

	public FileFormat getFileFormat() {
		return fileFormat;
	}

	@Override
	public String getFileFormatID() {
		// For PNG the id is "io.image.png" and the extension is "png".
		return "io.image." + fileFormat.name().toLowerCase();
	}

	@Override
	public String getFileFormatDescription() {
		return fileFormat.name() + " images";
	}

	@Override
	public String[] getFileNameExtensions() {
		return new String[] { fileFormat.name().toLowerCase() };
	}

	@Override
	public boolean isOutputOptionsEnabled() {
		return true;
	}

	@Override
	public IOOptions<ImageIOSettings> getOutputOptions() {
		if (options == null) {
			options = new ImageIOOptions(this);
		}
		return options;
	}

	@Override
	public OutputHandler getOutputHandler(ImageIOSettings settings) {
		return new ImageOutputHandler(settings, createFacade());
	}

	private ImageOutputHandler.ThinOutputHandlerFacade createFacade() {
		// PDF, EMF, EPS and SWF go through VectorgraphicsOutputHandler, and SVG and SVGZ through
		// g, which is told whether the format is SVGZ. Every other format takes the raster branch:
		// JPG has its own class h, and the rest pass their lower-case name, e.g. "gif".
		switch (fileFormat) {
		case PDF:
		case EMF:
		case EPS:
		case SWF:
			VectorgraphicsOutputHandler vector = new VectorgraphicsOutputHandler(fileFormat);
			return new Facade(vector, vector::write, vector::setAntialiasingEnabled, vector::setSelectionPaintingEnabled);
		case SVG:
		case SVGZ:
			g svg = new g(fileFormat == FileFormat.SVGZ);
			// SVG keeps the shapes; antialiasing and selection are the viewer's business
			return new Facade(svg, svg::write, enabled -> {
			}, enabled -> {
			});
		default:
			RasterImageHandler raster = fileFormat == FileFormat.JPG ? new h()
					: new RasterImageHandler(fileFormat.name().toLowerCase());
			return new Facade(raster, raster::write, raster::setAntialiasingEnabled, raster::setSelectionPaintingEnabled);
		}
	}

	private interface ViewWriter {
		void write(as view, OutputStream stream) throws IOException;
	}

	/**
	 * The accessor getInternalHandler() returns the wrapped writer object. write and the two
	 * setters forward to the stored method references.
	 */
	private record Facade(Object getInternalHandler, ViewWriter writer, Consumer<Boolean> antialiasing,
			Consumer<Boolean> selectionPainting) implements ImageOutputHandler.ThinOutputHandlerFacade {

		@Override
		public void write(as view, OutputStream stream) throws IOException {
			writer.write(view, stream);
		}

		@Override
		public void setAntialiasingEnabled(boolean enabled) {
			antialiasing.accept(enabled);
		}

		@Override
		public void setSelectionPaintingEnabled(boolean enabled) {
			selectionPainting.accept(enabled);
		}
	}
}
