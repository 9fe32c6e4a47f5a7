package info.caldenia.attributes;

import info.caldenia.attributes.AttributeStructure.AttributeType;

/**
 * A named value of each node or edge.
 */
public interface AttributeInterface<T> {

	String getName();

	AttributeType getType();

	/** the value, null when unset */
	Object get(T item);

	/** sets the value, converted to the type; null unsets it */
	void set(T item, Object value);

	/** the value as text, defaultValue when unset */
	String getString(T item, String defaultValue);
}
