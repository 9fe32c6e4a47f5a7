package info.caldenia.io.csv;

import info.caldenia.attributes.AttributeManager;

/**
 * Options of an attribute CSV file: separator and key attribute.
 */
public class CSVAttributeIOOptions extends CSVAbstractIOOptions<CSVAttributeIOSettings> {

	public CSVAttributeIOOptions() {
		super("io.csv.attributes");
	}

	public void setAttributeManager(AttributeManager<?> manager) {
		throw new UnsupportedOperationException("issue 6");
	}

	@Override
	public CSVAttributeIOSettings getImmutableSettings() {
		throw new UnsupportedOperationException("issue 6");
	}
}
