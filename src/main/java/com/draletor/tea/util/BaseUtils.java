/*
 * Converts dp to whole pixels at the system display density, rounding half up.
 */
package com.draletor.tea.util;

import android.content.res.Resources;

public class BaseUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
