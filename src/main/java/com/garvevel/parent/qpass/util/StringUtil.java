/*
 * Tells whether text is null or has no characters; blanks count as text.
 */
package com.garvevel.parent.qpass.util;

public class StringUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
