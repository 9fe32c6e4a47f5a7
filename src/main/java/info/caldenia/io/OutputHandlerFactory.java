package info.caldenia.io;

/**
 * Makes the handlers that write a format, with the settings of its options when it has some.
 */
public interface OutputHandlerFactory<Settings> extends IOHandlerInterface {

	boolean isOutputOptionsEnabled();

	IOOptions<Settings> getOutputOptions();

	OutputHandler getOutputHandler(Settings settings);
}
