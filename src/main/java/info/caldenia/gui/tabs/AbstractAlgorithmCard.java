package info.caldenia.gui.tabs;

import info.caldenia.base.Mediator;
import info.caldenia.collections.NetworkSet;
import info.caldenia.gui.tabs.option.CaldeniaOptionItem;
import info.caldenia.tasks.TaskGroup;

import javax.swing.JPanel;

/**
 * A card of the side pane: option items and the tasks they set up, for the active network set.
 */
public abstract class AbstractAlgorithmCard extends JPanel {
	private static final long serialVersionUID = 1L;
	protected final Mediator mediator;
	private final String cardName;
	private NetworkSet activeNetworkSet;

	public AbstractAlgorithmCard(String cardName, Mediator mediator) {
		this.cardName = cardName;
		this.mediator = mediator;
	}

	public String getCardName() {
		return cardName;
	}

	/** builds the card's items; call once after construction */
	public void initialize() {
		initializePanel();
	}

	protected abstract void initializePanel();

	protected void addHeading(String heading) {
		throw new UnsupportedOperationException("issue 6");
	}

	protected void addOptionItem(CaldeniaOptionItem<?> item, String label) {
		throw new UnsupportedOperationException("issue 6");
	}

	protected abstract TaskGroup setupTasks();

	protected void doApply() {
		throw new UnsupportedOperationException("issue 6");
	}

	protected boolean allOptionsHaveValues(boolean checkRequiredValues) {
		throw new UnsupportedOperationException("issue 6");
	}

	public NetworkSet getActiveNetworkSet() {
		return activeNetworkSet;
	}

	public void setActiveNetworkSet(NetworkSet set) {
		activeNetworkSet = set;
	}

	public boolean canWorkOnCopy() {
		return true;
	}

	public boolean acceptNetworkSet(NetworkSet set) {
		return set != null;
	}

	public boolean showApplyButton() {
		return true;
	}

	public boolean respectSelectionLegacy() {
		return true;
	}

	public boolean respectSelectionEnabled() {
		return true;
	}
}
