package info.caldenia.gui.tabs;

/**
 * Warnings about the parameters of a card, shown for confirmation before it runs.
 */
public class AlgorithmParameterWarnings {
	private final StringBuilder text = new StringBuilder();

	/** value and expected may be null */
	public void addWarning(String parameter, Object value, Object expected, String consequence) {
		text.append(parameter);
		if (value != null || expected != null) {
			text.append(" (").append(value).append(", expected ").append(expected).append(')');
		}
		text.append(": ").append(consequence).append('\n');
	}

	public boolean isEmpty() {
		return text.length() == 0;
	}

	@Override
	public String toString() {
		return text.toString();
	}
}
