package info.caldenia.base;

/**
 * A network whose nodes may be grouped; the groups are flattened before it is written.
 */
public class HierarchyNetwork extends DefaultNetwork {

	/** this network keeps no groups of its own, so there is nothing to flatten */
	public void prepareForSaving() {
	}
}
