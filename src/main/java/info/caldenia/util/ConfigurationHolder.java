package info.caldenia.util;

import org.apache.commons.configuration2.Configuration;

/**
 * Something that keeps settings in the program's configuration.
 */
public interface ConfigurationHolder {

	void storeConfiguration(Configuration conf);

	void retrieveConfiguration(Configuration conf);
}
