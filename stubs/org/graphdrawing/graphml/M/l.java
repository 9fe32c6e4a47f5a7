/*
 * Stand-in for the commercial graph-drawing library (see README): enables items of an option
 * handler by the values of others.
 */
package org.graphdrawing.graphml.M;

public class l {
	private final N handler;

	public l(N handler) {
		this.handler = handler;
	}

	/** keeps dependent enabled exactly while item has the value */
	public void a(String item, Object value, String dependent) {
		handler.addDependency(item, value, dependent);
	}
}
