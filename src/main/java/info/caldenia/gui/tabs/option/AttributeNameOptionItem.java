package info.caldenia.gui.tabs.option;

import info.caldenia.attributes.AttributeStructure.AttributeScope;
import info.caldenia.base.Mediator;

import javax.swing.JComponent;

/**
 * The name of an attribute of a scope, new or existing.
 */
public class AttributeNameOptionItem extends CaldeniaOptionItem<String> {

	public AttributeNameOptionItem(AttributeScope scope, Mediator mediator) {
	}

	@Override
	public String getValue() {
		throw new UnsupportedOperationException("issue 6");
	}

	@Override
	public void setValue(String value) {
		throw new UnsupportedOperationException("issue 6");
	}

	@Override
	public JComponent getComponent() {
		throw new UnsupportedOperationException("issue 6");
	}
}
