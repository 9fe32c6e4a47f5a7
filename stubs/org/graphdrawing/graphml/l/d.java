/*
 * Stand-in for the commercial graph-drawing library (see README): a handler that reads or writes
 * a graph in one file format.
 */
package org.graphdrawing.graphml.l;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.graphdrawing.graphml.P.V;

public abstract class d {

	public abstract String getFileFormatString();

	public abstract String getFileNameExtension();

	public abstract void write(V graph, OutputStream out) throws IOException;

	public abstract void read(V graph, InputStream in) throws IOException;

	public abstract boolean canRead();

	public abstract boolean canWrite();
}
