package info.caldenia.io;

/**
 * A file format the IOManager offers.
 */
public interface IOHandlerInterface {

	/** the id, also the prefix of its Lang keys */
	String getFileFormatID();

	String getFileFormatDescription();

	String[] getFileNameExtensions();
}
