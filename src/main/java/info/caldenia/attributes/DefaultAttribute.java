/*
 * Keeps each item's value in a hash map keyed by the item and converts it on set to the Java type
 * of the attribute's type. Because a null set removes the entry, the map holds no nulls, and get
 * and getString can treat null as unset.
 */
package info.caldenia.attributes;

import info.caldenia.attributes.AttributeStructure.AttributeType;

import java.util.HashMap;
import java.util.Map;

/**
 * An attribute that keeps its values in a map.
 */
public class DefaultAttribute<T> implements AttributeInterface<T> {
	private final String name;
	private final AttributeType type;
	protected final Map<T, Object> values = new HashMap<T, Object>();

	public DefaultAttribute(String name, AttributeType type) {
		this.name = name;
		this.type = type;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public AttributeType getType() {
		return type;
	}

	@Override
	public Object get(T item) {
		return values.get(item);
	}

	@Override
	public void set(T item, Object value) {
		if (value == null) {
			values.remove(item);
		} else {
			values.put(item, convert(value));
		}
	}

	/**
	 * Numbers convert by value, so 2.7 stored as Integer becomes 2, and text is trimmed, so " 3 "
	 * stored as Decimal becomes 3.0. Unparsable number text throws NumberFormatException out of
	 * set.
	 */
	private Object convert(Object value) {
		switch (type) {
		case Decimal:
			return value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : Double.valueOf(value
					.toString().trim());
		case Integer:
			return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : Integer.valueOf(value
					.toString().trim());
		case Boolean:
			return value instanceof Boolean ? value : Boolean.valueOf(value.toString().trim());
		default:
			return value.toString();
		}
	}

	@Override
	public String getString(T item, String defaultValue) {
		Object value = get(item);
		return value == null ? defaultValue : value.toString();
	}
}
