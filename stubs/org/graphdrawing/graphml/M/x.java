/*
 * Stand-in for the commercial graph-drawing library (see README): an option item that holds one
 * of a list of values.
 */
package org.graphdrawing.graphml.M;

public class x extends OptionItem {
	private final String[] values;
	private int index;

	x(String name, String section, String[] values, int index) {
		super(name, section, values[index]);
		this.values = values.clone();
		this.index = index;
	}

	public String[] getValues() {
		return values.clone();
	}

	public int getIndex() {
		return index;
	}

	/** selects the value at the index */
	public void a(int index) {
		this.index = index;
		super.setValue(values[index]);
	}

	@Override
	public void setValue(Object value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals(value)) {
				a(i);
				return;
			}
		}
		throw new IllegalArgumentException("not a value of " + getName() + ": " + value);
	}
}
