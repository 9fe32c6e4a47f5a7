package info.caldenia.gui.window;

import info.caldenia.base.Mediator;
import info.caldenia.collections.NetworkSet;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The side pane of the window: the cards of the active view mode, following the active network.
 */
public class ViewModeHandler {

	public enum ViewModeType {
		ANALYSIS, ATTRIBUTE_MANAGER
	}

	private final JPanel component = new JPanel();

	public ViewModeHandler(Mediator mediator) {
	}

	public JComponent getComponent() {
		return component;
	}

	public void setActiveMode(ViewModeType mode) {
	}

	public void setActiveNetworkSet(NetworkSet set) {
	}
}
