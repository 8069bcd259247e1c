/*
 * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before the int cast; for
 * example, 8 dp at density 1.5 gives 12.
 */
package com.evsarel.shurf.util;

import android.content.Context;

public final class DimenUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
