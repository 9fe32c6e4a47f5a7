package info.caldenia.gui.tabs;

/**
 * Warnings about the parameters of a card, shown for confirmation before it runs.
 */
public class AlgorithmParameterWarnings {

	public void addWarning(String parameter, Object value, Object expected, String consequence) {
		throw new UnsupportedOperationException("issue 6");
	}
}
