package info.caldenia.attributes.gui;

/**
 * The pages of the attribute manager.
 */
public enum AttributeManagerViewMode {
	ATTRIBUTE_IMPORT_EXPORT
}
