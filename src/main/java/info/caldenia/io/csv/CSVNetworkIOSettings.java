package info.caldenia.io.csv;

/**
 * The settings of a network CSV file: separator, edge list or adjacency matrix.
 */
public final class CSVNetworkIOSettings {
	public final String separator;
	public final boolean adjacencyMatrix;

	public CSVNetworkIOSettings(String separator, boolean adjacencyMatrix) {
		this.separator = separator;
		this.adjacencyMatrix = adjacencyMatrix;
	}
}
