package info.caldenia.gui.tabs;

import info.caldenia.base.Mediator;
import info.caldenia.base.Network;
import info.caldenia.collections.NetworkCollection;
import info.caldenia.tasks.Task;
import info.caldenia.tasks.TaskGroup;

/**
 * A card that makes one task per network of the active set.
 */
public abstract class AbstractAlgorithmTaskCard extends AbstractAlgorithmCard {
	private static final long serialVersionUID = 1L;

	public AbstractAlgorithmTaskCard(String cardName, Mediator mediator) {
		super(cardName, mediator);
	}

	/** the task for the network, null to leave it out */
	protected abstract Task createTask(Network n, NetworkCollection c);

	protected void collectParameterWarnings(AlgorithmParameterWarnings warnings) {
	}

	@Override
	protected TaskGroup setupTasks() {
		throw new UnsupportedOperationException("issue 6");
	}
}
