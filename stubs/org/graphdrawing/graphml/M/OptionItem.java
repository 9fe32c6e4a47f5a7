/*
 * Stand-in for the commercial graph-drawing library (see README): one named value of an option
 * handler.
 */
package org.graphdrawing.graphml.M;

import java.util.ArrayList;
import java.util.List;

public class OptionItem {
	private final String name;
	private final String section;
	private Object value;
	private boolean enabled = true;
	private boolean valueUndefined;
	Number min;
	Number max;
	int precision;
	private final List<Runnable> listeners = new ArrayList<Runnable>();

	OptionItem(String name, String section, Object value) {
		this.name = name;
		this.section = section;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getSection() {
		return section;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
		fireChanged();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		fireChanged();
	}

	public boolean isValueUndefined() {
		return valueUndefined;
	}

	public void setValueUndefined(boolean valueUndefined) {
		this.valueUndefined = valueUndefined;
	}

	/** the listener runs after each change of value or enabled state */
	public void addChangeListener(Runnable listener) {
		listeners.add(listener);
	}

	void fireChanged() {
		for (Runnable listener : new ArrayList<Runnable>(listeners)) {
			listener.run();
		}
	}
}
