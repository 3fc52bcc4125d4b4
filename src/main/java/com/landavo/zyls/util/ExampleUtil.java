/*
 * Holds one static check that treats whitespace-only text the same as null.
 */
package com.landavo.zyls.util;

public class ExampleUtil {

	/** null 或只有空白 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
