package info.caldenia.gui.tabs;

import info.caldenia.base.Mediator;
import info.caldenia.base.Network;
import info.caldenia.collections.NetworkCollection;
import info.caldenia.gui.tasks.SimpleAlgorithmTaskGroup;
import info.caldenia.tasks.Task;
import info.caldenia.tasks.TaskGroup;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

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

	/** null when the warnings are not confirmed or no task is made */
	@Override
	protected TaskGroup setupTasks() {
		AlgorithmParameterWarnings warnings = new AlgorithmParameterWarnings();
		collectParameterWarnings(warnings);
		if (!warnings.isEmpty() && JOptionPane.showConfirmDialog(this, warnings + "Continue?", getCardName(),
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return null;
		}
		List<Task> tasks = new ArrayList<Task>();
		for (Network n : getActiveNetworkSet().getNetworks()) {
			Task task = createTask(n, null);
			if (task != null) {
				tasks.add(task);
			}
		}
		return tasks.isEmpty() ? null : new SimpleAlgorithmTaskGroup(getCardName(), tasks);
	}
}
