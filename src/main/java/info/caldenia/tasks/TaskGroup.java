package info.caldenia.tasks;

import java.util.List;

/**
 * Tasks that are started together.
 */
public interface TaskGroup {

	String getName();

	List<Task> getTasks();
}
