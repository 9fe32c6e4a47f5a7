package info.caldenia.io.csv;

import info.caldenia.attributes.AttributeInterface;
import info.caldenia.attributes.AttributeManager;

import java.util.Arrays;

import org.apache.commons.configuration2.Configuration;
import org.graphdrawing.graphml.M.x;

/**
 * Options of an attribute CSV file: separator and key attribute.
 */
public class CSVAttributeIOOptions extends CSVAbstractIOOptions<CSVAttributeIOSettings> {
	public static final String KEY_ATTRIBUTE = "key attribute";
	/** the key is kept by name, as the attributes differ between networks */
	private static final String KEY_CONF = "io.csv.attributes.key_attribute";

	public CSVAttributeIOOptions() {
		super("io.csv.attributes");
		handler.a(KEY_ATTRIBUTE, new String[] { "id" }, 0);
	}

	/** offers the manager's attributes as key, keeping the chosen one when it has it */
	public void setAttributeManager(AttributeManager<?> manager) {
		String[] names = manager.getAttributes().stream().map(AttributeInterface::getName).toArray(String[]::new);
		select(handler.a(KEY_ATTRIBUTE, names, 0), handler.h(KEY_ATTRIBUTE));
	}

	private static void select(x item, String name) {
		if (Arrays.asList(item.getValues()).contains(name)) {
			item.setValue(name);
		}
	}

	@Override
	public void storeConfiguration(Configuration conf) {
		super.storeConfiguration(conf);
		conf.setProperty(KEY_CONF, handler.h(KEY_ATTRIBUTE));
	}

	@Override
	public void retrieveConfiguration(Configuration conf) {
		String key = conf.getString(KEY_CONF, null);
		// the base would read it as an index
		conf.clearProperty(KEY_CONF);
		super.retrieveConfiguration(conf);
		if (key != null) {
			conf.setProperty(KEY_CONF, key);
			select((x) handler.k(KEY_ATTRIBUTE), key);
		}
	}

	@Override
	public CSVAttributeIOSettings getImmutableSettings() {
		return new CSVAttributeIOSettings(getSeparator(), handler.h(KEY_ATTRIBUTE));
	}
}
