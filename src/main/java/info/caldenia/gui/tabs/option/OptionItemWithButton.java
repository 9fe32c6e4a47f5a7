/*
 * Puts an option's component and an action button side by side in one panel and passes value calls
 * through to the wrapped item. The button is also offered as an item of its own with no value, so
 * callers can enable or disable it apart from the option.
 */
package info.caldenia.gui.tabs.option;

import info.caldenia.base.Mediator;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * An option item with a button beside it.
 */
public class OptionItemWithButton<I extends CaldeniaOptionItem<?>> extends CaldeniaOptionItem<Object> {
	private final I item;
	private final JPanel panel = new JPanel(new BorderLayout());
	private final CaldeniaOptionItem<?> buttonItem;

	public OptionItemWithButton(I item, Action action, Mediator mediator) {
		this.item = item;
		JButton button = new JButton(action);
		panel.add(item.getComponent());
		panel.add(button, BorderLayout.EAST);
		// This item's value is always null, so its hasValue(true) is false; it serves only to
		// reach the button.
		buttonItem = new CaldeniaOptionItem<Object>() {
			@Override
			public Object getValue() {
				return null;
			}

			@Override
			public void setValue(Object value) {
			}

			@Override
			public JComponent getComponent() {
				return button;
			}
		};
	}

	/** the button as an item of its own */
	public CaldeniaOptionItem<?> getButtonItem() {
		return buttonItem;
	}

	@Override
	public Object getValue() {
		return item.getValue();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setValue(Object value) {
		((CaldeniaOptionItem<Object>) item).setValue(value);
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public boolean hasValue(boolean checkRequiredValues) {
		// Delegated so that the wrapped item's own hasValue rule decides, including any override
		// it has.
		return item.hasValue(checkRequiredValues);
	}
}
