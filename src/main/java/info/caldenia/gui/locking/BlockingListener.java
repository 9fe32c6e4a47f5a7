package info.caldenia.gui.locking;

import info.caldenia.base.Network;
import info.caldenia.collections.NetworkCollection;

/**
 * Told when networks and collections are blocked and unblocked; a batch of changes comes between
 * a pre and a post event.
 */
public interface BlockingListener {

	void blockingPreEvent();

	void blockingPostEvent();

	void blockedForReadAccess(Network n);

	void blockedForReadAccess(NetworkCollection c);

	void blockedForWriteAccess(Network n);

	void blockedForWriteAccess(NetworkCollection c);

	void unblockedForReadAccess(Network n);

	void unblockedForReadAccess(NetworkCollection c);

	void unblockedForWriteAccess(Network n);

	void unblockedForWriteAccess(NetworkCollection c);
}
