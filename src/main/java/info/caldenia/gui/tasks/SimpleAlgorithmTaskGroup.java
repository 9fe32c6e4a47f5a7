/*
 * Holds a name and a copy of the task list, so later changes to the caller's list do not reach the
 * group; getTasks hands out the internal copy itself.
 */
package info.caldenia.gui.tasks;

import info.caldenia.tasks.Task;
import info.caldenia.tasks.TaskGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A named list of tasks.
 */
public class SimpleAlgorithmTaskGroup implements TaskGroup {
	private final String name;
	private final List<Task> tasks;

	public SimpleAlgorithmTaskGroup(String name, List<Task> tasks) {
		this.name = name;
		this.tasks = new ArrayList<Task>(tasks);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public List<Task> getTasks() {
		return tasks;
	}
}
