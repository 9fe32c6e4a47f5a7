package info.caldenia.io.csv;

import info.caldenia.attributes.AttributeInterface;
import info.caldenia.attributes.AttributeManager;
import info.caldenia.attributes.Helper4Attributes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Reads and writes the attributes of nodes or edges as CSV: a header row of attribute names, a
 * row per item, matched by the key attribute.
 */
public class CSVAttributeIOHandler<T> {
	private final CSVAttributeIOSettings settings;

	public CSVAttributeIOHandler(CSVAttributeIOSettings settings) {
		this.settings = settings;
	}

	/**
	 * Sets the values of the rows on the items whose key matches; other rows are skipped. A missing
	 * attribute is created, Decimal when all values of its column are numbers, else Text.
	 */
	public void read(InputStream in, AttributeManager<T> manager) throws IOException {
		List<List<String>> rows = readRows(in, settings.getSeparator());
		String keyName = settings.getKeyAttribute();
		AttributeInterface<T> key = manager.getAttribute(keyName);
		List<String> header = rows.isEmpty() ? List.of() : rows.get(0).stream().map(String::trim).toList();
		int keyColumn = header.indexOf(keyName);
		if (key == null || keyColumn < 0) {
			throw new IOException("no key column or attribute " + keyName);
		}
		Map<String, List<T>> byKey = new HashMap<String, List<T>>();
		for (T item : manager.getItems()) {
			byKey.computeIfAbsent(key.getString(item, ""), k -> new ArrayList<T>()).add(item);
		}
		List<List<String>> data = rows.subList(1, rows.size());
		for (int c = 0; c < header.size(); c++) {
			if (c == keyColumn || header.get(c).isEmpty()) {
				continue;
			}
			int column = c;
			AttributeInterface<T> attribute = manager.createAttribute(header.get(c), Helper4Attributes.typeOf(data
					.stream().map(row -> cell(row, column)).filter(cell -> !cell.isEmpty())));
			for (List<String> row : data) {
				for (T item : byKey.getOrDefault(cell(row, keyColumn), List.of())) {
					attribute.set(item, cell(row, c).isEmpty() ? null : cell(row, c));
				}
			}
		}
	}

	private static String cell(List<String> row, int column) {
		return column < row.size() ? row.get(column).trim() : "";
	}

	/** writes the header and a row per item, the key attribute first, and closes the stream */
	public void write(OutputStream out, AttributeManager<T> manager) throws IOException {
		List<AttributeInterface<T>> attributes = manager.getAttributes();
		AttributeInterface<T> key = manager.getAttribute(settings.getKeyAttribute());
		if (attributes.remove(key)) {
			attributes.add(0, key);
		}
		String sep = settings.getSeparator();
		try (Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8)) {
			w.write(join(attributes.stream().map(AttributeInterface::getName), sep));
			for (T item : manager.getItems()) {
				w.write(join(attributes.stream().map(a -> a.getString(item, "")), sep));
			}
		}
	}

	/** the non-blank lines split into cells; cells may be quoted with " */
	public static List<List<String>> readRows(InputStream in, String separator) throws IOException {
		List<List<String>> rows = new ArrayList<List<String>>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		for (String line; (line = reader.readLine()) != null;) {
			if (!line.isBlank()) {
				rows.add(split(line, separator));
			}
		}
		return rows;
	}

	private static List<String> split(String line, String separator) {
		List<String> cells = new ArrayList<String>();
		StringBuilder cell = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char ch = line.charAt(i);
			if (ch == '"' && quoted && line.startsWith("\"", i + 1)) {
				cell.append(ch);
				i++;
			} else if (ch == '"') {
				quoted = !quoted;
			} else if (!quoted && !separator.isEmpty() && line.startsWith(separator, i)) {
				cells.add(cell.toString());
				cell.setLength(0);
				i += separator.length() - 1;
			} else {
				cell.append(ch);
			}
		}
		cells.add(cell.toString());
		return cells;
	}

	/** one line of the cells, quoted where needed */
	public static String join(Stream<String> cells, String separator) {
		return cells.map(c -> c.contains(separator) || c.contains("\"") || c.contains("\n")
				? '"' + c.replace("\"", "\"\"") + '"' : c).collect(Collectors.joining(separator, "", "\n"));
	}
}
