/*
 * Looks texts up in one resource bundle, loaded once for the default locale; getString falls back
 * to the key itself, and getStrings maps an array of keys the same way.
 */
package info.caldenia.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The program's texts, from info/caldenia/util/lang.properties. A missing key is its own text.
 */
public final class Lang {
	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("info.caldenia.util.lang");

	private Lang() {
	}

	public static String getString(String key) {
		try {
			return BUNDLE.getString(key);
		} catch (MissingResourceException ex) {
			// Falling back to the key spares callers the exception.
			return key;
		}
	}

	public static boolean hasString(String key) {
		return BUNDLE.containsKey(key);
	}

	public static String[] getStrings(String[] keys) {
		String[] texts = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			texts[i] = getString(keys[i]);
		}
		return texts;
	}
}
