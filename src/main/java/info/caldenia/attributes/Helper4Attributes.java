package info.caldenia.attributes;

import info.caldenia.attributes.AttributeStructure.AttributeType;

import java.util.stream.Stream;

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

	/** Decimal when every value is a number, else Text */
	public static AttributeType typeOf(Stream<String> values) {
		return values.allMatch(v -> convertToDouble(v) != null) ? AttributeType.Decimal : AttributeType.Text;
	}
}
