package info.caldenia.gui.tabs.option;

import javax.swing.JComponent;

/**
 * One value a card asks for, with the component that edits it.
 */
public abstract class CaldeniaOptionItem<T> {

	public abstract T getValue();

	public abstract void setValue(T value);

	public abstract JComponent getComponent();

	public void setEnabled(boolean enabled) {
		getComponent().setEnabled(enabled);
	}

	/** true when a value is given; checkRequiredValues false accepts any */
	public boolean hasValue(boolean checkRequiredValues) {
		return !checkRequiredValues || getValue() != null;
	}
}
