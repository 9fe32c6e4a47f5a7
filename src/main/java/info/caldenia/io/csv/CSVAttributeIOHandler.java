package info.caldenia.io.csv;

import info.caldenia.attributes.AttributeManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes the attributes of nodes or edges as CSV: a header row of attribute names, a
 * row per item.
 */
public class CSVAttributeIOHandler<T> {

	public CSVAttributeIOHandler(CSVAttributeIOSettings settings) {
	}

	public void read(InputStream in, AttributeManager<T> manager) throws IOException {
		throw new UnsupportedOperationException("issue 6");
	}

	/** writes and closes the stream */
	public void write(OutputStream out, AttributeManager<T> manager) throws IOException {
		throw new UnsupportedOperationException("issue 6");
	}
}
