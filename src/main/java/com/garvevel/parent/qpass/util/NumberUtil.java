/*
 * Converts between text and numbers for the exam screens: parsing falls back to a default instead
 * of throwing, and formatting always uses a period as the decimal separator.
 */
package com.garvevel.parent.qpass.util;

import java.util.Locale;

public class NumberUtil {
    /**
     * 0 when the text is not a whole number.
     */
    public static int getAsInt(String text) {
        // Null text also lands in the catch, because trim() throws, so null, "" and "1.5" all give
        // 0, while " 12 " gives 12.
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static Float getAsFloat(String text, Float defaultValue) {
        // Returns defaultValue for null or unparsable text, so " 2.5 " gives 2.5 and "abc" gives
        // whatever default the caller passed.
        try {
            return Float.parseFloat(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getAsStringNoDecimals(float value) {
        // Locale.US keeps the output free of locale separators; 6.4 gives "6".
        return String.format(Locale.US, "%.0f", value);
    }

    public static String getAsString2Decimal(float value) {
        // For example, 6.5 gives "6.50".
        return String.format(Locale.US, "%.2f", value);
    }
}
