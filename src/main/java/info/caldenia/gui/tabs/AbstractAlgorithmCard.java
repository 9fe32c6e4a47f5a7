/*
 * Lays out a side-pane card as a two-column grid of labels and option components, followed by an
 * apply button and a filler that takes the spare height. Setting the active network set enables
 * the apply button when the card accepts that set. Pressing the button runs doApply, which lets
 * empty file options open their chooser, checks that every option has a value and hands each task
 * from setupTasks to the mediator. A running row counter places items in the order initializePanel
 * adds them.
 */
package info.caldenia.gui.tabs;

import info.caldenia.base.Mediator;
import info.caldenia.collections.NetworkSet;
import info.caldenia.gui.tabs.option.CaldeniaOptionItem;
import info.caldenia.gui.tabs.option.FileOptionItem;
import info.caldenia.tasks.Task;
import info.caldenia.tasks.TaskGroup;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A card of the side pane: option items and the tasks they set up, for the active network set.
 */
public abstract class AbstractAlgorithmCard extends JPanel {
	private static final long serialVersionUID = 1L;
	protected final Mediator mediator;
	private final String cardName;
	private final List<CaldeniaOptionItem<?>> items = new ArrayList<CaldeniaOptionItem<?>>();
	private final JButton applyButton = new JButton("apply");
	private NetworkSet activeNetworkSet;
	/**
	 * The next grid row; at advances it whenever a component reaches up to the second column.
	 */
	private int row;

	public AbstractAlgorithmCard(String cardName, Mediator mediator) {
		super(new GridBagLayout());
		this.cardName = cardName;
		this.mediator = mediator;
	}

	public String getCardName() {
		return cardName;
	}

	/** builds the card's items, then the apply button; call once after construction */
	public void initialize() {
		initializePanel();
		GridBagConstraints c = at(0, 2);
		if (showApplyButton()) {
			applyButton.addActionListener(e -> doApply());
			applyButton.setEnabled(false);
			c.anchor = GridBagConstraints.EAST;
			add(applyButton, c);
			// Fresh constraints put the filler on its own row below the button instead of sharing
			// the button's EAST anchor.
			c = at(0, 2);
		}
		// The empty label with weighty 1 takes the spare height and pushes all rows to the top.
		c.weighty = 1;
		add(new JLabel(), c);
	}

	/** constraints in the current row, which ends at the second column */
	private GridBagConstraints at(int x, int width) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = x;
		c.gridy = row;
		// A component ending at column 2 closes the row: at(0,2) and at(1,1) advance it, while
		// at(0,1) leaves the next call on the same row, as a label is followed by its component.
		row += x + width == 2 ? 1 : 0;
		c.gridwidth = width;
		c.insets = new Insets(2, 4, 2, 4);
		c.anchor = GridBagConstraints.WEST;
		return c;
	}

	protected abstract void initializePanel();

	protected void addHeading(String heading) {
		JLabel label = new JLabel(heading);
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		add(label, at(0, 2));
	}

	/** a row of the label and the item's component */
	protected void addOptionItem(CaldeniaOptionItem<?> item, String label) {
		items.add(item);
		add(new JLabel(label), at(0, 1));
		GridBagConstraints c = at(1, 1);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		add(item.getComponent(), c);
	}

	protected abstract TaskGroup setupTasks();

	/** asks for a missing file first; runs the tasks once every option has a value */
	protected void doApply() {
		for (CaldeniaOptionItem<?> item : items) {
			// Each empty file item opens its chooser so the user can pick the file at once; a
			// cancelled chooser leaves it empty and the check below stops the run.
			if (item instanceof FileOptionItem && !item.hasValue(true)) {
				((FileOptionItem) item).browseFile();
			}
		}
		// Nothing runs without an active set or while any option still lacks a value.
		if (activeNetworkSet == null || !allOptionsHaveValues(true)) {
			return;
		}
		TaskGroup group = setupTasks();
		if (group != null) {
			for (Task task : group.getTasks()) {
				mediator.runTask(task);
			}
		}
	}

	protected boolean allOptionsHaveValues(boolean checkRequiredValues) {
		return items.stream().allMatch(item -> item.hasValue(checkRequiredValues));
	}

	public NetworkSet getActiveNetworkSet() {
		return activeNetworkSet;
	}

	public void setActiveNetworkSet(NetworkSet set) {
		activeNetworkSet = set;
		// A null set always disables the button; subclasses narrow acceptance by overriding
		// acceptNetworkSet.
		applyButton.setEnabled(set != null && acceptNetworkSet(set));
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
