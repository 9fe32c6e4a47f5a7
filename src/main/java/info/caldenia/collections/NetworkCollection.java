/*
 * An ordered, named list of networks that tells its listeners when a network is added or removed.
 * validate checks the members against the networks the current Mediator has open, so a Mediator
 * must exist first.
 */
package info.caldenia.collections;

import info.caldenia.base.Mediator;
import info.caldenia.base.Network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A named list of networks.
 */
public class NetworkCollection implements NetworkSet {
	private final String name;
	private final List<Network> networks = new ArrayList<Network>();
	private final List<NetworkCollectionListener> listeners = new ArrayList<NetworkCollectionListener>();

	public NetworkCollection(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void add(Network n) {
		// Nothing checks for duplicates, so a network already in the list is added again and
		// listeners are told again.
		networks.add(n);
		for (NetworkCollectionListener l : new ArrayList<NetworkCollectionListener>(listeners)) {
			l.networkAdded(this, n);
		}
	}

	public void remove(Network n) {
		// Only the first occurrence is removed, and listeners are told only when something was
		// removed.
		if (networks.remove(n)) {
			for (NetworkCollectionListener l : new ArrayList<NetworkCollectionListener>(listeners)) {
				l.networkRemoved(this, n);
			}
		}
	}

	/** drops the networks that are no longer open; removeDisposed false only checks */
	public boolean validate(boolean removeDisposed) {
		boolean valid = true;
		// A copy is iterated because remove changes the list.
		for (Network n : new ArrayList<Network>(networks)) {
			// A network counts as no longer open when the Mediator has no bundle for it, as after
			// disposeNetwork.
			if (Mediator.getInstance().getBundle(n) == null) {
				valid = false;
				if (removeDisposed) {
					remove(n);
				}
			}
		}
		return valid;
	}

	@Override
	public List<Network> getNetworks() {
		// The view is read-only but shows later adds and removes.
		return Collections.unmodifiableList(networks);
	}

	@Override
	public int getNetworkCount() {
		return networks.size();
	}

	@Override
	public boolean isCollection() {
		return true;
	}

	@Override
	public void addNetworkCollectionListener(NetworkCollectionListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeNetworkCollectionListener(NetworkCollectionListener listener) {
		listeners.remove(listener);
	}
}
