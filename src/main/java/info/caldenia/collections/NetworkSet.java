package info.caldenia.collections;

import info.caldenia.base.Network;

import java.util.List;

/**
 * Networks that are worked on together: one network, or a collection.
 */
public interface NetworkSet {

	List<Network> getNetworks();

	int getNetworkCount();

	boolean isCollection();

	void addNetworkCollectionListener(NetworkCollectionListener listener);

	void removeNetworkCollectionListener(NetworkCollectionListener listener);
}
