/*
 * Both factory methods return a fresh, stateless attribute that reads as the Decimal 1.0 for any
 * node or edge and refuses every write.
 */
package info.caldenia.util;

import info.caldenia.attributes.AttributeInterface;
import info.caldenia.attributes.AttributeManager;
import info.caldenia.attributes.AttributeStructure.AttributeType;

import org.graphdrawing.graphml.h.d;
import org.graphdrawing.graphml.h.p;

/**
 * Read-only weights that are 1.0 for every node or edge.
 */
public final class UniformWeightMapFactory {

	private UniformWeightMapFactory() {
	}

	public static AttributeInterface<p> getUniformNodeMap(AttributeManager<p> manager) {
		return new UniformWeight<p>();
	}

	public static AttributeInterface<d> getUniformEdgeMap(AttributeManager<d> manager) {
		return new UniformWeight<d>();
	}

	private static final class UniformWeight<T> implements AttributeInterface<T> {
		/**
		 * One shared boxed value, so get returns the same Double instance for every item.
		 */
		private static final Double ONE = Double.valueOf(1.0);

		@Override
		public String getName() {
			return "uniform weight";
		}

		@Override
		public AttributeType getType() {
			return AttributeType.Decimal;
		}

		@Override
		public Object get(T item) {
			return ONE;
		}

		@Override
		public void set(T item, Object value) {
			// Callers that write weights get this exception and need a real attribute instead.
			throw new UnsupportedOperationException("uniform weights are read-only");
		}

		@Override
		public String getString(T item, String defaultValue) {
			// The default is ignored; the text is always that of 1.0.
			return ONE.toString();
		}
	}
}
