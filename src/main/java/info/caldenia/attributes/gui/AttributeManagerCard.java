package info.caldenia.attributes.gui;

import info.caldenia.attributes.AttributeStructure.AttributeScope;

/**
 * Names the cards of the attribute manager.
 */
public final class AttributeManagerCard {

	private AttributeManagerCard() {
	}

	/** for example "node attributes: import/export" */
	public static String getCardName(AttributeScope scope, AttributeManagerViewMode mode) {
		String what = scope == AttributeScope.NODE ? "node attributes" : "edge attributes";
		switch (mode) {
		case ATTRIBUTE_IMPORT_EXPORT:
			return what + ": import/export";
		default:
			return what;
		}
	}
}
