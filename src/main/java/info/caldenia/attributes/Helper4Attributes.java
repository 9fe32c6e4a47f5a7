package info.caldenia.attributes;

import info.caldenia.attributes.AttributeStructure.AttributeType;

import java.math.BigDecimal;
import java.util.stream.Stream;

/**
 * Helpers for attribute values.
 */
public final class Helper4Attributes {

	private Helper4Attributes() {
	}

	/** the plain decimal number, null when the text is none */
	public static Double convertToDouble(String text) {
		if (text == null) {
			return null;
		}
		try {
			return new BigDecimal(text.trim()).doubleValue();
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	/** Decimal when every value is a number, else Text */
	public static AttributeType typeOf(Stream<String> values) {
		return values.allMatch(v -> convertToDouble(v) != null) ? AttributeType.Decimal : AttributeType.Text;
	}
}
