/*
 * Callbacks for changes to a network set; NetworkCollection calls networkAdded and networkRemoved.
 */
package info.caldenia.collections;

import info.caldenia.base.Network;

/**
 * Told of the changes of a network set.
 */
public interface NetworkCollectionListener {

	void attributeChanged(NetworkCollection c);

	void networkAdded(NetworkSet set, Network n);

	void networkRemoved(NetworkSet set, Network n);

	void nameChanged(NetworkSet set);

	void networkDirty(NetworkSet set, Network n, boolean value);

	void collectionDirty(NetworkSet set, boolean value);
}
