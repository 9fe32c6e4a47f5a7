package info.caldenia.io.csv;

/**
 * The settings of an attribute CSV file: separator and key attribute.
 */
public final class CSVAttributeIOSettings {
	private final String separator;
	private final String keyAttribute;

	public CSVAttributeIOSettings(String separator, String keyAttribute) {
		this.separator = separator;
		this.keyAttribute = keyAttribute;
	}

	public String getSeparator() {
		return separator;
	}

	public String getKeyAttribute() {
		return keyAttribute;
	}
}
