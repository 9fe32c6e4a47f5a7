package info.caldenia.gui.util;

import info.caldenia.attributes.AttributeStructure.AttributeCategory;
import info.caldenia.attributes.AttributeStructure.AttributeScope;
import info.caldenia.base.Mediator;
import info.caldenia.gui.tabs.option.CaldeniaOptionItem;

import javax.swing.JComponent;

/**
 * Chooses one of the active network's attributes of a scope.
 */
public class AttributeStructureComboBox<E> extends CaldeniaOptionItem<E> {

	public AttributeStructureComboBox(Mediator mediator, AttributeScope scope, boolean allowNone,
			AttributeCategory category) {
	}

	@Override
	public E getValue() {
		throw new UnsupportedOperationException("issue 6");
	}

	@Override
	public void setValue(E value) {
		throw new UnsupportedOperationException("issue 6");
	}

	@Override
	public JComponent getComponent() {
		throw new UnsupportedOperationException("issue 6");
	}
}
