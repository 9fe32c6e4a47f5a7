package info.caldenia.ext.script;

/**
 * A script that does not compile or fails while it runs.
 */
public class InvalidScriptException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidScriptException(String message, Throwable cause) {
		super(message, cause);
	}
}
