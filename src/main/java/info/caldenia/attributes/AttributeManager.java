package info.caldenia.attributes;

import info.caldenia.attributes.AttributeStructure.AttributeType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The attributes of the nodes or of the edges of a network, by name, the id attribute first.
 */
public class AttributeManager<T> {
	private final Map<String, AttributeInterface<T>> attributes = new LinkedHashMap<String, AttributeInterface<T>>();
	private final IDAttribute<T> idAttribute;
	private final Supplier<? extends Collection<T>> items;

	/** idPrefix starts the ids that new items get, items gives the nodes or edges */
	public AttributeManager(String idPrefix, Supplier<? extends Collection<T>> items) {
		this.items = items;
		idAttribute = new IDAttribute<T>(idPrefix);
		attributes.put(idAttribute.getName(), idAttribute);
	}

	public List<AttributeInterface<T>> getAttributes() {
		return new ArrayList<AttributeInterface<T>>(attributes.values());
	}

	public Collection<T> getItems() {
		return items.get();
	}

	public IDAttribute<T> getIDAttribute() {
		return idAttribute;
	}

	public boolean isAttribute(String name) {
		return attributes.containsKey(name);
	}

	/** the attribute, null when there is none of that name */
	public AttributeInterface<T> getAttribute(String name) {
		return attributes.get(name);
	}

	/** the attribute of that name, created with the type when there is none */
	public AttributeInterface<T> createAttribute(String name, AttributeType type) {
		AttributeInterface<T> attribute = attributes.get(name);
		if (attribute == null) {
			attribute = new DefaultAttribute<T>(name, type);
			attributes.put(name, attribute);
		}
		return attribute;
	}
}
