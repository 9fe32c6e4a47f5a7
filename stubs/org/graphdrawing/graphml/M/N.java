/*
 * Stand-in for the commercial graph-drawing library (see README): an option handler, named items
 * in sections.
 */
package org.graphdrawing.graphml.M;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

public class N {
	private final String name;
	private final Map<String, OptionItem> items = new LinkedHashMap<String, OptionItem>();
	private final List<Object[]> dependencies = new ArrayList<Object[]>();
	private String section = "";
	private boolean updating;

	public N(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Collection<OptionItem> getItems() {
		return items.values();
	}

	/** uses the section for the items added next */
	public void l(String section) {
		this.section = section;
	}

	private OptionItem add(OptionItem item) {
		items.put(item.getName(), item);
		item.addChangeListener(() -> updateEnabled(this::j));
		return item;
	}

	/** adds an enumeration */
	public x a(String name, String[] values, int index) {
		return (x) add(new x(name, section, values, index));
	}

	public OptionItem a(String name, int value) {
		return add(new OptionItem(name, section, Integer.valueOf(value)));
	}

	public OptionItem a(String name, int value, int min, int max) {
		OptionItem item = a(name, value);
		item.min = min;
		item.max = max;
		return item;
	}

	public OptionItem a(String name, double value) {
		return add(new OptionItem(name, section, Double.valueOf(value)));
	}

	public OptionItem a(String name, double value, double min, double max, int precision) {
		OptionItem item = a(name, value);
		item.min = min;
		item.max = max;
		item.precision = precision;
		return item;
	}

	public OptionItem a(String name, boolean value) {
		return add(new OptionItem(name, section, Boolean.valueOf(value)));
	}

	public OptionItem a(String name, String value) {
		return add(new OptionItem(name, section, value));
	}

	/** sets the value of an item */
	public void a(String name, Object value) {
		k(name).setValue(value);
	}

	public int e(String name) {
		return ((Number) j(name)).intValue();
	}

	public double f(String name) {
		return ((Number) j(name)).doubleValue();
	}

	public boolean g(String name) {
		return (Boolean) j(name);
	}

	public String h(String name) {
		return (String) j(name);
	}

	/** the selected index of an enumeration */
	public int i(String name) {
		return ((x) k(name)).getIndex();
	}

	public Object j(String name) {
		return k(name).getValue();
	}

	public OptionItem k(String name) {
		OptionItem item = items.get(name);
		if (item == null) {
			throw new IllegalArgumentException("no option item " + name);
		}
		return item;
	}

	void addDependency(String item, Object value, String dependent) {
		dependencies.add(new Object[] { item, value, dependent });
		updateEnabled(this::j);
	}

	/**
	 * enables each dependent item exactly while its item has the value, as valueOf tells it; the
	 * change events this causes do not start another pass (which would read the item values, not
	 * valueOf)
	 */
	void updateEnabled(Function<String, Object> valueOf) {
		if (updating) {
			return;
		}
		updating = true;
		try {
			for (Object[] dependency : dependencies) {
				OptionItem dependent = items.get(dependency[2]);
				boolean enabled = Objects.equals(valueOf.apply((String) dependency[0]), dependency[1]);
				if (dependent != null && dependent.isEnabled() != enabled) {
					dependent.setEnabled(enabled);
				}
			}
		} finally {
			updating = false;
		}
	}
}
