/*
 * Keeps a count of write blocks for each network or collection, so an object blocked by several
 * callers stays blocked until each of them has unblocked it. writeBlock and writeUnblock change
 * the counts and tell listeners only when an object crosses between free and blocked, wrapping
 * each batch in pre and post events. isAnyComponentWriteBlocked asks whether a set, or any of its
 * networks, holds a block.
 */
package info.caldenia.gui.locking;

import info.caldenia.base.Network;
import info.caldenia.collections.NetworkCollection;
import info.caldenia.collections.NetworkSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts the write blocks of networks and collections while tasks work on them.
 */
public class BlockingManager {
	/**
	 * Only objects with a positive count are keys; count removes an entry once it falls to zero or
	 * below.
	 */
	private final Map<Object, Integer> writeBlocks = new HashMap<Object, Integer>();
	private final List<BlockingListener> listeners = new ArrayList<BlockingListener>();

	public synchronized boolean isAnyComponentWriteBlocked(NetworkSet set) {
		if (set == null) {
			return false;
		}
		if (writeBlocks.containsKey(set)) {
			return true;
		}
		for (Network n : set.getNetworks()) {
			if (writeBlocks.containsKey(n)) {
				return true;
			}
		}
		return false;
	}

	public void addBlockingListener(BlockingListener listener) {
		listeners.add(listener);
	}

	public void removeBlockingListener(BlockingListener listener) {
		listeners.remove(listener);
	}

	/** write-blocks the networks and collections, either list may be null */
	public void writeBlock(List<Network> networks, List<NetworkCollection> collections) {
		change(networks, collections, 1);
	}

	/** lifts one write block of each */
	public void writeUnblock(List<Network> networks, List<NetworkCollection> collections) {
		change(networks, collections, -1);
	}

	private void change(List<Network> networks, List<NetworkCollection> collections, int delta) {
		// Listeners are copied first, so a listener added or removed during notification does not
		// disturb this batch.
		List<BlockingListener> current = new ArrayList<BlockingListener>(listeners);
		current.forEach(BlockingListener::blockingPreEvent);
		try {
			if (networks != null) {
				for (Network n : networks) {
					if (count(n, delta)) {
						current.forEach(l -> {
							if (delta > 0) {
								l.blockedForWriteAccess(n);
							} else {
								l.unblockedForWriteAccess(n);
							}
						});
					}
				}
			}
			if (collections != null) {
				for (NetworkCollection c : collections) {
					if (count(c, delta)) {
						current.forEach(l -> {
							if (delta > 0) {
								l.blockedForWriteAccess(c);
							} else {
								l.unblockedForWriteAccess(c);
							}
						});
					}
				}
			}
		} finally {
			// The post event runs in finally, so listeners get it even when a count or a listener
			// call throws.
			current.forEach(BlockingListener::blockingPostEvent);
		}
	}

	/** true when the component changed between blocked and free */
	private synchronized boolean count(Object component, int delta) {
		int blocks = writeBlocks.getOrDefault(component, 0) + delta;
		if (blocks > 0) {
			writeBlocks.put(component, blocks);
		} else {
			writeBlocks.remove(component);
		}
		// Example: blocking a free network gives 0+1=1 and returns true; blocking it again gives 2
		// and returns false; unblocking twice gives 1 (false), then 0 (true) and removes the
		// entry. Unblocking a free object gives -1, stores nothing and returns false.
		return blocks == (delta > 0 ? 1 : 0);
	}
}
