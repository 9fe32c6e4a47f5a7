package info.caldenia.gui.tabs.option;

import info.caldenia.attributes.AttributeStructure.AttributeCategory;
import info.caldenia.attributes.AttributeStructure.AttributeScope;
import info.caldenia.base.Mediator;
import info.caldenia.gui.util.AttributeStructureComboBox;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * The name of an attribute of a scope, new (typed) or existing (chosen).
 */
public class AttributeNameOptionItem extends CaldeniaOptionItem<String> {
	private final JComboBox<?> box;

	/** starts blank and offers no id attribute, whose values must stay unique */
	public AttributeNameOptionItem(AttributeScope scope, Mediator mediator) {
		box = (JComboBox<?>) new AttributeStructureComboBox<Object>(mediator, scope, true, AttributeCategory.All) {
			@Override
			public void refresh() {
				super.refresh();
				if (manager() != null) {
					((DefaultComboBoxModel<?>) ((JComboBox<?>) getComponent()).getModel())
							.removeElement(manager().getIDAttribute().getName());
				}
			}
		}.getComponent();
		box.setEditable(true);
	}

	/** null when no name is given */
	@Override
	public String getValue() {
		Object name = box.getEditor().getItem();
		return name == null || name.toString().isBlank() ? null : name.toString().trim();
	}

	@Override
	public void setValue(String value) {
		box.setSelectedItem(value);
	}

	@Override
	public JComponent getComponent() {
		return box;
	}
}
