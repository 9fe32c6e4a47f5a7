/*
 * Case-insensitive membership test of a string against an array of candidates.
 */
package info.caldenia.uka.algo.utils;

/**
 * Helpers for strings.
 */
public final class Helper4Strings {

	private Helper4Strings() {
	}

	public static boolean equalsOneOfIgnoreCase(String s, String[] candidates) {
		for (String candidate : candidates) {
			// Null candidates are skipped, and a null s never matches.
			if (candidate != null && candidate.equalsIgnoreCase(s)) {
				return true;
			}
		}
		return false;
	}
}
