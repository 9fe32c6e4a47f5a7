package info.caldenia.gui.tabs.option;

import info.caldenia.base.Mediator;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * An option item with a button beside it.
 */
public class OptionItemWithButton<I extends CaldeniaOptionItem<?>> extends CaldeniaOptionItem<Object> {

	public OptionItemWithButton(I item, Action action, Mediator mediator) {
	}

	/** the button as an item of its own */
	public CaldeniaOptionItem<?> getButtonItem() {
		throw new UnsupportedOperationException("issue 6");
	}

	@Override
	public Object getValue() {
		throw new UnsupportedOperationException("issue 6");
	}

	@Override
	public void setValue(Object value) {
		throw new UnsupportedOperationException("issue 6");
	}

	@Override
	public JComponent getComponent() {
		throw new UnsupportedOperationException("issue 6");
	}
}
