package info.caldenia.io;

/**
 * Makes the handlers that read a format, with the settings of its options when it has some.
 */
public interface InputHandlerFactory<Settings> extends IOHandlerInterface {

	boolean isInputOptionsEnabled();

	IOOptions<Settings> getInputOptions();

	InputHandler getInputHandler(Settings settings);
}
