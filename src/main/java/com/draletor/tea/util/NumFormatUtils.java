/*
 * Formats a price in yuan with two decimals and a dot, e.g. 12.5 gives "¥12.50".
 */
package com.draletor.tea.util;

import java.util.Locale;

public class NumFormatUtils {
    public static String formatPrice(double price) {
        return String.format(Locale.US, "¥%.2f", price);
    }
}
