/*
 * The setters configure the export; export then builds the table in memory and writes it to the
 * target file as UTF-8. Rows are keyed by the join attribute's string value, in first-seen order,
 * and each network fills its own column by its position in the set. The header row is the join
 * attribute's name followed by each network's name from the mediator's bundles.
 */
package info.caldenia.io;

import info.caldenia.attributes.AttributeInterface;
import info.caldenia.attributes.AttributeManager;
import info.caldenia.attributes.AttributeStructure.AttributeScope;
import info.caldenia.base.Mediator;
import info.caldenia.base.Network;
import info.caldenia.collections.NetworkSet;
import info.caldenia.gui.tabs.AttributeFactory;
import info.caldenia.io.csv.CSVAttributeIOHandler;
import info.caldenia.io.csv.CSVAttributeIOOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Exports one attribute over a set of networks as a table: a row per value of the join attribute,
 * a column per network.
 */
public class AttributeTableExportHandler<T> {
	private final CSVAttributeIOOptions options = new CSVAttributeIOOptions();
	private File file;
	private String joinBy;
	private String tableAttribute;
	private boolean forNodes;

	public void setTargetFile(File file) {
		this.file = file;
	}

	public void setJoinByAttribute(String name) {
		joinBy = name;
	}

	public void setTableAttribute(String name) {
		tableAttribute = name;
	}

	public void setForNodes(boolean forNodes) {
		this.forNodes = forNodes;
	}

	/** only the separator applies */
	public CSVAttributeIOOptions getOutputOptions() {
		return options;
	}

	/** networks without the join attribute add no rows; cells of items without a value stay empty */
	@SuppressWarnings("unchecked")
	public void export(NetworkSet set) throws IOException {
		AttributeScope scope = forNodes ? AttributeScope.NODE : AttributeScope.EDGE;
		List<Network> networks = set.getNetworks();
		// LinkedHashMap keeps the rows in the order their keys first appear while the networks are
		// scanned in set order.
		Map<String, String[]> rows = new LinkedHashMap<String, String[]>();
		for (int i = 0; i < networks.size(); i++) {
			AttributeManager<T> manager = (AttributeManager<T>) AttributeFactory.getAttributeManager(networks.get(i), scope);
			AttributeInterface<T> join = manager.getAttribute(joinBy);
			AttributeInterface<T> value = manager.getAttribute(tableAttribute);
			for (T item : manager.getItems()) {
				// Items whose join value is null are left out of the table.
				String key = join == null ? null : join.getString(item, null);
				if (key != null) {
					// A key seen in several networks shares one row. When two items of the same
					// network share a key, the later item's value overwrites the earlier one in
					// that cell. For example, with networks A and B and the key x found only in B,
					// the row is written as x, an empty cell, then B's value.
					rows.computeIfAbsent(key, k -> new String[networks.size()])[i] = value == null ? null : value
							.getString(item, null);
				}
			}
		}
		String sep = options.getSeparator();
		try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			w.write(CSVAttributeIOHandler.join(Stream.concat(Stream.of(joinBy),
					networks.stream().map(n -> Mediator.getInstance().getBundle(n).getNetworkName())), sep));
			for (Map.Entry<String, String[]> row : rows.entrySet()) {
				w.write(CSVAttributeIOHandler.join(Stream.concat(Stream.of(row.getKey()),
						Arrays.stream(row.getValue()).map(c -> c == null ? "" : c)), sep));
			}
		}
	}
}
