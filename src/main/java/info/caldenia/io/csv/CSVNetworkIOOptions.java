package info.caldenia.io.csv;

/**
 * Options of a network CSV file: separator, edge list or adjacency matrix.
 */
public class CSVNetworkIOOptions extends CSVAbstractIOOptions<CSVNetworkIOSettings> {
	public static final String FORM = "form";

	public CSVNetworkIOOptions() {
		super("io.csv.network");
		handler.a(FORM, new String[] { "edge list", "adjacency matrix" }, 0);
	}

	@Override
	public CSVNetworkIOSettings getImmutableSettings() {
		return new CSVNetworkIOSettings(getSeparator(), handler.i(FORM) == 1);
	}
}
