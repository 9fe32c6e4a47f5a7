package info.caldenia.io;

/**
 * Exports pictures of a network in one image format.
 */
public class ImageOutputHandlerFactory implements OutputHandlerFactory<ImageIOSettings> {

	public enum FileFormat {
		PNG, GIF, JPG, BMP, PDF, EMF, EPS, SWF, SVG, SVGZ
	}

	private final FileFormat fileFormat;

	public ImageOutputHandlerFactory(FileFormat fileFormat) {
		this.fileFormat = fileFormat;
	}

	public FileFormat getFileFormat() {
		return fileFormat;
	}

	@Override
	public String getFileFormatID() {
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
		throw new UnsupportedOperationException("issue 3");
	}

	@Override
	public OutputHandler getOutputHandler(ImageIOSettings settings) {
		throw new UnsupportedOperationException("issue 3");
	}
}
