/*
 * Base for the CSV option sets. It owns the option handler with its separator item, builds an
 * editor that pairs the item form with a text preview of the chosen file, and saves or restores
 * every item in a Configuration. setFile must come before getEditor for the preview to show
 * anything, because the preview is read when the editor is built. Each key is the options id plus
 * the item name with spaces turned into underscores. Items of type x are stored by index, all
 * other items by value.
 */
package info.caldenia.io.csv;

import info.caldenia.base.Network;
import info.caldenia.io.AbstractIOOptions;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.commons.configuration2.Configuration;
import org.graphdrawing.graphml.M.N;
import org.graphdrawing.graphml.M.OptionItem;
import org.graphdrawing.graphml.M.t;
import org.graphdrawing.graphml.M.v;
import org.graphdrawing.graphml.M.x;

/**
 * Options of CSV files: the separator and what subclasses add, edited in a form with a preview of
 * the file's first lines. Every item is kept in the configuration under the options' id.
 */
public abstract class CSVAbstractIOOptions<Settings> extends AbstractIOOptions<Settings> {
	public static final String SEPARATOR = "separator";
	/**
	 * The number of lines read for the preview, which is also the preview area's row count.
	 */
	private static final int PREVIEW_LINES = 10;

	protected final N handler;
	private final String optionsID;
	private File file;

	protected CSVAbstractIOOptions(String optionsID) {
		this.optionsID = optionsID;
		handler = new N(optionsID);
		// The separator starts as a semicolon until the configuration or the user changes it.
		handler.a(SEPARATOR, ";");
	}

	public String getSeparator() {
		return handler.h(SEPARATOR);
	}

	/** the form of the items above a preview of the file */
	public v getEditor() {
		final v form = new t().createEditor(handler);
		final JPanel panel = new JPanel(new BorderLayout());
		panel.add(form.getComponent(), BorderLayout.NORTH);
		panel.add(new JScrollPane(new JTextArea(readPreview(), PREVIEW_LINES, 50)), BorderLayout.CENTER);
		// The wrapper shows the whole panel but passes commit and adopt only to the inner form, so
		// the preview text never becomes an option value.
		return new v() {
			@Override
			public JComponent getComponent() {
				return panel;
			}

			@Override
			public void commitValue() {
				form.commitValue();
			}

			@Override
			public void adoptItemValue() {
				form.adoptItemValue();
			}
		};
	}

	private String readPreview() {
		StringBuilder text = new StringBuilder();
		// With no file set, or a path that is not a regular file, the preview stays empty.
		if (file != null && file.isFile()) {
			try (BufferedReader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
				String line;
				for (int i = 0; i < PREVIEW_LINES && (line = in.readLine()) != null; i++) {
					text.append(line).append('\n');
				}
			} catch (IOException ex) {
				// A read error puts its message into the preview instead of stopping the dialog
				// from opening.
				text.append(ex.getMessage());
			}
		}
		return text.toString();
	}

	@Override
	public N getOptionHandler() {
		return handler;
	}

	@Override
	public String getDialogID() {
		return optionsID + ".dialog";
	}

	@Override
	public void doReset() {
	}

	@Override
	public void setFile(File file) {
		this.file = file;
	}

	@Override
	public void setNetwork(Network network) {
	}

	private String key(OptionItem item) {
		// For example, id 'io.csv.network' with item 'key attribute' gives
		// 'io.csv.network.key_attribute'.
		return optionsID + "." + item.getName().replace(' ', '_');
	}

	@Override
	public void storeConfiguration(Configuration conf) {
		for (OptionItem item : handler.getItems()) {
			conf.setProperty(key(item), item instanceof x ? ((x) item).getIndex() : item.getValue());
		}
	}

	@Override
	public void retrieveConfiguration(Configuration conf) {
		for (OptionItem item : handler.getItems()) {
			String key = key(item);
			// An item with no stored key keeps its current value.
			if (!conf.containsKey(key)) {
				continue;
			}
			// The type of the item's current value decides which getter converts the stored value;
			// an item whose value is not Boolean, Integer or Double is read as a string.
			Object value = item.getValue();
			if (item instanceof x) {
				((x) item).a(conf.getInt(key));
			} else if (value instanceof Boolean) {
				item.setValue(conf.getBoolean(key));
			} else if (value instanceof Integer) {
				item.setValue(conf.getInt(key));
			} else if (value instanceof Double) {
				item.setValue(conf.getDouble(key));
			} else {
				item.setValue(conf.getString(key));
			}
		}
	}
}
