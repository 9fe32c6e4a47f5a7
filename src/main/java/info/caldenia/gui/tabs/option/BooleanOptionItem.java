/*
 * Wraps a check box as a Boolean option that is always either true or false; setValue needs a
 * non-null value, because that value is unboxed.
 */
package info.caldenia.gui.tabs.option;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * A check box.
 */
public class BooleanOptionItem extends CaldeniaOptionItem<Boolean> {
	private final JCheckBox box = new JCheckBox();

	@Override
	public Boolean getValue() {
		return box.isSelected();
	}

	@Override
	public void setValue(Boolean value) {
		box.setSelected(value);
	}

	@Override
	public JComponent getComponent() {
		return box;
	}
}
