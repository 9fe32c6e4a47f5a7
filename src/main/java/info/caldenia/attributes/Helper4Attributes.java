package info.caldenia.attributes;

/**
 * Helpers for attribute values.
 */
public final class Helper4Attributes {

	private Helper4Attributes() {
	}

	/** the number, null when the text is none */
	public static Double convertToDouble(String text) {
		if (text == null) {
			return null;
		}
		try {
			return Double.valueOf(text.trim());
		} catch (NumberFormatException ex) {
			return null;
		}
	}
}
