package info.caldenia.io;

import info.caldenia.base.Network;

import java.io.IOException;
import java.io.InputStream;

/**
 * event lists.
 */
public class EventListInputHandlerFactory extends AbstractInputHandler {

	public EventListInputHandlerFactory() {
		super("io.eventlist", "event lists", "csv");
	}

	@Override
	public void read(InputStream in, Network network) throws IOException {
		throw new UnsupportedOperationException("issue 5");
	}
}
