package info.caldenia.attributes;

import info.caldenia.attributes.AttributeStructure.AttributeType;

import java.util.HashSet;
import java.util.Set;

/**
 * The unique text id of each node or edge. An item that has none gets a new one when it is asked
 * for.
 */
public class IDAttribute<T> extends DefaultAttribute<T> {
	private final String prefix;
	private final Set<Object> used = new HashSet<Object>();
	private int next = 1;

	public IDAttribute(String prefix) {
		super("id", AttributeType.Text);
		this.prefix = prefix;
	}

	@Override
	public void set(T item, Object value) {
		super.set(item, value);
		if (value != null) {
			used.add(value.toString());
		}
	}

	@Override
	public Object get(T item) {
		Object id = super.get(item);
		if (id == null) {
			do {
				id = prefix + next++;
			} while (used.contains(id));
			set(item, id);
		}
		return id;
	}
}
