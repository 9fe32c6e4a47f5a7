package info.caldenia.attributes;

/**
 * The kinds that describe attributes.
 */
public final class AttributeStructure {

	private AttributeStructure() {
	}

	/** what an attribute belongs to */
	public enum AttributeScope {
		NODE, EDGE
	}

	/** the type of the values: String, Double, Integer or Boolean */
	public enum AttributeType {
		Text, Decimal, Integer, Boolean
	}

	/** groups of attributes offered in choosers */
	public enum AttributeCategory {
		All
	}
}
