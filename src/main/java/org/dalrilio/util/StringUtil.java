/*
 * Holds a single blank-string check that tolerates null.
 */
package org.dalrilio.util;

public class StringUtil {

	/**
	 * @return true for null, the empty string, or white space only.
	 */
	public static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}
}
