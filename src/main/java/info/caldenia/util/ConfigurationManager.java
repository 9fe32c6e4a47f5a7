package info.caldenia.util;

import java.io.File;
import java.io.InputStream;

import org.apache.commons.configuration2.Configuration;
import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.apache.commons.configuration2.io.FileHandler;
import org.apache.log4j.Logger;
import org.graphdrawing.graphml.P.as;

/**
 * The program's settings: the defaults of the resource caldenia.properties, overridden by the user
 * file (the system property caldenia.config, else ~/.caldenia/caldenia.properties).
 */
public final class ConfigurationManager {
	public static final String VIEW_ANTIALIASING = "view.antialiasing";

	private static final Logger LOGGER = Logger.getLogger(ConfigurationManager.class);
	private static PropertiesConfiguration config;

	private ConfigurationManager() {
	}

	public static File getUserFile() {
		String path = System.getProperty("caldenia.config");
		if (path != null) {
			return new File(path);
		}
		return new File(new File(System.getProperty("user.home"), ".caldenia"), "caldenia.properties");
	}

	public static synchronized Configuration getConfig() {
		if (config == null) {
			config = new PropertiesConfiguration();
			FileHandler handler = new FileHandler(config);
			try (InputStream in = ConfigurationManager.class.getResourceAsStream("/caldenia.properties")) {
				handler.load(in);
				File user = getUserFile();
				if (user.isFile()) {
					// loaded apart and set, as loading into config would add to the defaults' values
					PropertiesConfiguration userConfig = new PropertiesConfiguration();
					new FileHandler(userConfig).load(user);
					userConfig.getKeys().forEachRemaining(key -> config.setProperty(key, userConfig.getProperty(key)));
				}
			} catch (Exception ex) {
				LOGGER.error("unable to read the settings", ex);
			}
		}
		return config;
	}

	/** writes the settings to the user file */
	public static void save() {
		File user = getUserFile();
		try {
			if (user.getParentFile() != null) {
				user.getParentFile().mkdirs();
			}
			getConfig();
			new FileHandler(config).save(user);
		} catch (ConfigurationException ex) {
			LOGGER.error("unable to save the settings to " + user, ex);
		}
	}

	public static String getString(String key) {
		return getConfig().getString(key, "");
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return getConfig().getBoolean(key, defaultValue);
	}

	public static void setProperty(String key, Object value) {
		getConfig().setProperty(key, value);
	}

	/** applies the view settings to a new view, repainting it when asked */
	public static void applyProperties(as view, boolean repaint) {
		view.setAntialiasing(getBoolean(VIEW_ANTIALIASING, true));
		if (repaint) {
			view.repaint();
		}
	}
}
