/*
 * Maps a scope to a network's attribute manager: NODE gives the node manager, and every other
 * scope gives the edge manager.
 */
package info.caldenia.gui.tabs;

import info.caldenia.attributes.AttributeManager;
import info.caldenia.attributes.AttributeStructure.AttributeScope;
import info.caldenia.base.Network;

/**
 * Finds the attributes of a scope.
 */
public final class AttributeFactory {

	private AttributeFactory() {
	}

	public static AttributeManager<?> getAttributeManager(Network net, AttributeScope scope) {
		return scope == AttributeScope.NODE ? net.getNodeAttributeManager() : net.getEdgeAttributeManager();
	}
}
