package info.caldenia.io;

import info.caldenia.base.Network;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * VSN files.
 */
public class VSNIOHandler extends AbstractIOHandler {

	public VSNIOHandler() {
		super("io.vsn", "VSN files", "vsn");
	}

	@Override
	public void read(InputStream in, Network network) throws IOException {
		throw new UnsupportedOperationException("issue 4");
	}

	@Override
	public void performWrite(OutputStream out, Network network) throws IOException {
		throw new UnsupportedOperationException("issue 4");
	}

	/** the index of the table colour nearest to the colour */
	public static int getNearestColorIndex(Color color) {
		throw new UnsupportedOperationException("issue 4");
	}

	/** the table colour of the index */
	public static Color parseCaldeniaColor(int index) {
		throw new UnsupportedOperationException("issue 4");
	}
}
