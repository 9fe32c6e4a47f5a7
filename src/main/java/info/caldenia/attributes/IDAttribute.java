package info.caldenia.attributes;

import info.caldenia.attributes.AttributeStructure.AttributeType;

/**
 * The unique text id of each node or edge. An item that has none gets a new one when it is asked
 * for.
 */
public class IDAttribute<T> extends DefaultAttribute<T> {
	private final String prefix;
	private int next = 1;

	public IDAttribute(String prefix) {
		super("id", AttributeType.Text);
		this.prefix = prefix;
	}

	@Override
	public Object get(T item) {
		Object id = super.get(item);
		if (id == null) {
			do {
				id = prefix + next++;
			} while (values.containsValue(id));
			values.put(item, id);
		}
		return id;
	}
}
