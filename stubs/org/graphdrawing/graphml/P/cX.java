/*
 * Stand-in for the commercial graph-drawing library (see README): rendering hint keys and values.
 */
package org.graphdrawing.graphml.P;

import java.awt.RenderingHints;

public final class cX {
	/** key: selection painting */
	public static final RenderingHints.Key a = new HintKey(1);
	/** value: do not paint the selection */
	public static final Object b = Boolean.FALSE;
	/** key: the render context */
	public static final RenderingHints.Key z = new HintKey(2);

	private cX() {
	}

	private static final class HintKey extends RenderingHints.Key {
		HintKey(int key) {
			super(key);
		}

		@Override
		public boolean isCompatibleValue(Object value) {
			return true;
		}
	}
}
